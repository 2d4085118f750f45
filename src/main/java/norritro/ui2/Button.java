package norritro.ui2;

import norritro.resources.ImageLoader;
import norritro.resources.Resources;
import norritro.ui.GraphicsHelper;
import norritro.ui.WindowUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

public class Button extends Panel implements MouseListener, FocusListener, KeyListener
{
    protected String text;
    protected Image icon;
    protected ActionListener actionListener;
    protected Dimension preferredSize;
    protected String command;
    protected int pressOffset = 0;
    protected boolean hovered;
    protected boolean pressed;
    protected boolean focused;
    private boolean focusable = false;
    Color savedColor;
    private Hashtable properties;
    private String tooltip;
    private static String fontKey;
    
    public Button(final String name) {
        this(name, name);
    }
    
    public Button(final String command, final String text) {
        this(command, text, null);
    }
    
    public Button(final String command, final String text, final Image icon) {
        this.properties = new Hashtable();
        this.command = command;
        this.text = text;
        this.icon = icon;
        this.setFont(Resources.getFont(Button.fontKey));
        this.computeSize();
        this.addMouseListener(this);
        this.addFocusListener(this);
        this.addKeyListener(this);
    }
    
    @Override
    public boolean isFocusTraversable() {
        return this.focusable;
    }
    
    public void setFocusable(final boolean focusable) {
        this.focusable = focusable;
    }
    
    protected void computeSize() {
        this.preferredSize = new Dimension(10, 10);
        if (this.icon == null) {
            if (this.text == null) {
                return;
            }
            this.preferredSize.width += this.measureText() + 10;
            this.preferredSize.height = Math.max(this.preferredSize.height, this.getFont().getSize()) + 10;
        }
        else {
            final int textPad = (this.text == null) ? 0 : (this.measureText() + 13);
            final int heightPad = (this.text == null) ? 0 : 8;
            this.preferredSize.width += this.icon.getWidth(this) + textPad;
            this.preferredSize.height = Math.max(this.preferredSize.height, this.icon.getHeight(this)) + heightPad;
        }
    }
    
    @Override
    public Dimension getPreferredSize() {
        if (this.preferredSize == null) {
            return super.getPreferredSize();
        }
        return this.preferredSize;
    }
    
    public void setActionListener(final ActionListener listener) {
        this.actionListener = listener;
    }
    
    protected void fireAction() {
        if (this.actionListener == null) {
            return;
        }
        this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.command));
    }
    
    private void saveColor(final Graphics g) {
        this.savedColor = g.getColor();
    }
    
    private void restoreColor(final Graphics g) {
        g.setColor(this.savedColor);
    }
    
    protected void paintParent(final Graphics g) {
        final Container c = this.getParent();
        final Point pt = this.getLocation();
        g.translate(-pt.x, -pt.y);
        c.paint(g);
        g.translate(pt.x, pt.y);
    }
    
    protected void paintFrame(final Graphics g, final Dimension size, final Image img, final Color bg) {
        if (img == null) {
            this.saveColor(g);
            g.setColor(bg);
            g.fillRoundRect(1, 1, size.width, size.height, 10, 10);
            this.restoreColor(g);
            return;
        }
        final int imgWidth = img.getWidth(this);
        final int capWidth = imgWidth / 3;
        final int imgHeight = img.getHeight(this);
        final int width = size.width;
        final int height = size.height;
        try {
            g.drawImage(img, 0, 0, capWidth, height, 0, 0, capWidth, imgHeight, this);
            g.drawImage(img, width - capWidth, 0, width, height, imgWidth - capWidth, 0, imgWidth, imgHeight, this);
            g.drawImage(img, capWidth, 0, width - capWidth, height, capWidth, 0, imgWidth - capWidth, imgHeight, this);
        }
        catch (RuntimeException t) {
            t.printStackTrace();
        }
    }
    
    @Override
    public final void update(final Graphics g) {
        this.paint(g);
    }
    
    protected Image pressedImage() {
        return ImageLoader.getButtonHoverImage();
    }
    
    protected Image hoveredImage() {
        return ImageLoader.getButtonHoverImage();
    }
    
    protected Image normalImage() {
        return ImageLoader.getButtonImage();
    }
    
    @Override
    public void paint(final Graphics g) {
        final boolean flag = ImagePanel.defaultFlag;
        final Dimension size = this.getSize();
        g.clearRect(0, 0, size.width, size.height);
        this.paintParent(g);
        paintFrames: {
            if (this.hovered) {
                this.paintFrame(g, size, this.hoveredImage(), this.pressed ? Color.gray : this.getBackground());
                if (!flag) {
                    break paintFrames;
                }
            }
            if (this.pressed) {
                this.paintFrame(g, size, this.pressedImage(), Color.gray);
                if (flag) {
                    this.paintFrame(g, size, this.normalImage(), this.getBackground());
                }
            }
            else {
                this.paintFrame(g, size, this.normalImage(), this.getBackground());
            }
        }
        int xOff = 0;
        int iconWidth = 0;
        int textWidth = 0;
        if (this.icon != null) {
            iconWidth = this.icon.getWidth(this);
            xOff += iconWidth + 2;
        }
        if (this.text != null) {
            textWidth = this.measureText();
            xOff += textWidth;
        }
        int x = (this.pressOffset != 0) ? 3 : this.centerX(xOff);
        if (flag) {
            x = 3;
        }
        this.drawIcon(g, x);
        this.drawText(g, x + iconWidth + 2, textWidth);
        if (!this.focused) {
            return;
        }
        final int pad = 3;
        GraphicsHelper.drawFocusRect(Color.black, g, pad, pad, size.width - pad * 2, size.height - pad * 2);
    }
    
    @Override
    public void keyTyped(final KeyEvent e) {
    }
    
    @Override
    public void keyPressed(final KeyEvent e) {
        final int n = e.getKeyCode();
        if (n != KeyEvent.VK_ENTER && n != KeyEvent.VK_SPACE) {
            return;
        }
        e.consume();
        this.pressed = true;
        this.repaint();
        if (this.actionListener == null) {
            return;
        }
        this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.command, e.getModifiers()));
    }
    
    @Override
    public void keyReleased(final KeyEvent e) {
        final int n = e.getKeyCode();
        if (n != KeyEvent.VK_ENTER && n != KeyEvent.VK_SPACE) {
            return;
        }
        e.consume();
        this.pressed = false;
        this.repaint();
    }
    
    private int measureText() {
        final char[] txtChars = this.text.toCharArray();
        try {
            return this.getFontMetrics(this.getFont()).charsWidth(txtChars, 0, txtChars.length);
        }
        catch (Exception ignore) {
            return txtChars.length * 5;
        }
    }
    
    public int centerY(final int height) {
        return this.getSize().height / 2 - height / 2;
    }
    
    public int centerX(final int width) {
        return this.getSize().width / 2 - width / 2;
    }
    
    public void drawText(final Graphics g, final int x, final int width) {
        if (this.text == null) {
            return;
        }
        final Color col = g.getColor();
        g.setColor(this.getForeground());
        if (this.pressed && this.isToggle()) {
            final Font font = g.getFont();
            g.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        }
        final FontMetrics fm = g.getFontMetrics();
        final int yPos = this.centerY(fm.getHeight());
        g.drawString(this.text, x, yPos + fm.getAscent());
        g.setColor(col);
    }
    
    public boolean isToggle() {
        return false;
    }
    
    public void drawIcon(final Graphics g, final int x) {
        if (this.icon == null) {
            return;
        }
        final int yPos = this.centerY(this.icon.getHeight(this));
        g.drawImage(this.icon, x, yPos, this.icon.getWidth(this), this.icon.getHeight(this), this);
    }
    
    @Override
    public void mouseClicked(final MouseEvent ev) {
        if (!WindowUtil.isLeftButton(ev)) {
            return;
        }
        this.pressed = false;
        this.hovered = false;
        this.repaint();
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
        if (!WindowUtil.isLeftButton(ev)) {
            return;
        }
        this.pressed = true;
        this.repaint();
    }
    
    @Override
    public void mouseReleased(final MouseEvent ev) {
        if (!WindowUtil.isLeftButton(ev)) {
            return;
        }
        this.fireAction();
        this.pressed = false;
        this.repaint();
    }
    
    @Override
    public void focusGained(final FocusEvent ev) {
        this.focused = true;
        this.repaint();
    }
    
    @Override
    public void focusLost(final FocusEvent ev) {
        this.focused = false;
        this.repaint();
    }
    
    public void setProperty(final Object key, final Object value) {
        this.properties.put(key, value);
    }
    
    public Object getProperty(final Object key) {
        return this.properties.get(key);
    }
    
    public String getCommand() {
        return this.command;
    }
    
    public String getText() {
        return this.text;
    }
    
    public void setText(final String text) {
        this.text = text;
        this.computeSize();
        this.repaint();
    }
    
    public void setCommand(final String command) {
        this.command = command;
        this.repaint();
    }
    
    public boolean isHovered() {
        return this.hovered;
    }
    
    public boolean isPressed() {
        return this.pressed;
    }
    
    public void setPressOffset(final int offset) {
        this.pressOffset = offset;
    }
    
    public void setCommandSilently(final String cmd) {
        this.command = cmd;
    }
    
    public String getCommandName() {
        return this.command;
    }
    
    public void setTooltip(final String tip) {
        this.tooltip = tip;
    }
    
    public String getTooltip() {
        if (this.tooltip != null) {
            return this.tooltip;
        }
        if (this.text != null) {
            return this.text;
        }
        return this.command;
    }
    
    @Override
    public void repaint() {
        final boolean flag = ImagePanel.defaultFlag;
        super.repaint();
        final Component[] kids = this.getComponents();
        int i = 0;
        if (flag) {
            kids[i++].repaint();
        }
        for (; i < kids.length; ++i) {
            kids[i].repaint();
        }
    }
    
    private static char[] toXorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            final char[] array = chars;
            array[0] ^= '\u0006';
        }
        return chars;
    }
    
    private static String xorDecode(final char[] chars) {
        for (int length = chars.length, i = 0; i < length; ++i) {
            final char[] array = chars;
            final int n = i;
            array[n] ^= (char)((i % 5 == 0) ? '^' : ((i % 5 == 1) ? 'J' : ((i % 5 == 2) ? '\r' : ((i % 5 == 3) ? 'k' : '\u0006'))));
        }
        return new String(chars).intern();
    }
    
    static {
        Button.fontKey = xorDecode(toXorChars(""));
    }
}
