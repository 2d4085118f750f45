package norritro.ui2;

import norritro.resources.Resources;
import norritro.ui.WindowUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

public class ScrollPanel extends Panel
{
    private int rowHeight;
    private TextField2 field;
    private ScrollBar scrollBar;
    private static String[] keys;
    
    public ScrollPanel(final Component parent, final TextField2 field) {
        this.setBackground(Color.white);
        this.field = field;
        this.field.focusTarget = parent;
        this.rowHeight = this.getFontMetrics(this.field.getFont()).getHeight();
        this.scrollBar = new ScrollBar(this.rowHeight);
        this.scrollBar.setFocusTarget(parent);
        this.setLayout(new BorderLayout());
        this.add(this.field, ScrollPanel.keys[0]);
        this.add(this.scrollBar, ScrollPanel.keys[1]);
        this.field.scrollBar = this.scrollBar;
    }
    
    @Override
    public void paint(final Graphics g) {
        super.paint(g);
        WindowUtil.fillBackground(g, this);
    }
    
    @Override
    public void update(final Graphics g) {
        this.paint(g);
    }
    
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(Resources.getInt(ScrollPanel.keys[2], 110), 0);
    }
    
    public void scrollToBar() {
        this.field.setScrollPosition(this.scrollBar.getPosition());
    }
    
    public void fieldDown() {
        if (this.field == null) {
            return;
        }
        this.field.scrollDown();
    }
    
    public void setText(final String text) {
        this.field.showText(text);
    }
    
    public ScrollBar getScrollBar() {
        return this.scrollBar;
    }
    
    public TextField2 getField() {
        return this.field;
    }
    
    public int getCount() {
        return this.field.getCount();
    }
    
    private static char[] toXorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            final char[] array = chars;
            array[0] ^= '\u0002';
        }
        return chars;
    }
    
    private static String xorDecode(final char[] chars) {
        for (int length = chars.length, i = 0; i < length; ++i) {
            final char[] array = chars;
            final int n = i;
            array[n] ^= (char)((i % 5 == 0) ? '\u000e' : ((i % 5 == 1) ? '\t' : ((i % 5 == 2) ? '\u001a' : ((i % 5 == 3) ? '<' : '\u0002'))));
        }
        return new String(chars).intern();
    }
    
    static {
        ScrollPanel.keys = new String[] { xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")) };
    }
}
