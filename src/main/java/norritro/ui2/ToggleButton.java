package norritro.ui2;

import norritro.resources.Resources;
import norritro.ui.WindowUtil;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ToggleButton extends Button implements MouseListener, MouseMotionListener
{
    private static String fontKey;
    
    public ToggleButton(final String name, final String text, final Image icon) {
        super(name, text, icon);
        this.setFont(Resources.getFont(ToggleButton.fontKey));
        this.computeSize();
        this.addMouseMotionListener(this);
    }
    
    @Override
    public void mouseDragged(final MouseEvent ev) {
        this.hovered = true;
    }
    
    @Override
    public void mouseMoved(final MouseEvent ev) {
        this.hovered = true;
    }
    
    @Override
    public void mouseClicked(final MouseEvent ev) {
    }
    
    @Override
    public void mouseEntered(final MouseEvent ev) {
        this.hovered = true;
        this.repaint();
    }
    
    @Override
    public void mouseExited(final MouseEvent ev) {
        this.hovered = false;
        this.repaint();
    }
    
    @Override
    public void mousePressed(final MouseEvent ev) {
        if (this.getForeground() == Color.red) {
            this.setForeground(Color.black);
        }
        if (!WindowUtil.isLeftButton(ev)) {
            return;
        }
        this.pressed = !this.pressed;
        this.fireAction();
    }
    
    @Override
    public void mouseReleased(final MouseEvent ev) {
        this.repaint();
    }
    
    public void setPressed(final boolean status) {
        this.pressed = status;
        this.repaint();
    }
    
    public boolean isSelected() {
        return this.pressed;
    }
    
    @Override
    public boolean isToggle() {
        return true;
    }
    
    public void setHovered(final boolean status) {
        this.hovered = status;
        this.repaint();
    }
    
    private static char[] toXorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            final char[] array = chars;
            array[0] ^= '&';
        }
        return chars;
    }
    
    private static String xorDecode(final char[] chars) {
        for (int length = chars.length, i = 0; i < length; ++i) {
            final char[] array = chars;
            final int n = i;
            array[n] ^= (char)((i % 5 == 0) ? '\u0017' : ((i % 5 == 1) ? '\u0015' : ((i % 5 == 2) ? '\u0007' : ((i % 5 == 3) ? '\u0001' : '&'))));
        }
        return new String(chars).intern();
    }
    
    static {
        ToggleButton.fontKey = xorDecode(toXorChars(""));
    }
}
