/*
 * An AWT panel that paints a banner showing the current server's name and address. Each paint call
 * builds a fresh 200 by 40 offscreen image in renderBanner. The first half of the name is drawn in
 * red, the second half in white, and the address follows in small italic text. That image is then
 * scaled into the panel, starting 60 pixels from the left edge.
 */
package norritro.commands;

import norritro.ui.WindowUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

final class BannerPanel extends Panel {

    /**
     * Overrides the default update, which clears the background first, so a repaint goes straight
     * to paint with no clearing step.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        super.paint(g);
        g.drawImage(renderBanner(), 60, 0, getSize().width, getSize().height, this);
    }

    private Image renderBanner() {
        Image image = createImage(200, 40);
        Graphics g = image.getGraphics();
        Font f = new Font(fontName, Font.BOLD, 18);
        g.setFont(f);
        String name = model.session.getServer().getName();
        // Integer division puts the extra character of an odd-length name into the second half; a
        // 7-character name splits into 3 and 4.
        int midPoint = name.length() / 2;
        String firstHalf = name.substring(0, midPoint);
        String secondHalf = name.substring(midPoint);
        int firstHalfWidth = WindowUtil.stringWidth(firstHalf, g);
        int nameWidth = WindowUtil.stringWidth(name, g);
        int x = 0;
        int y = 30;
        g.setColor(Color.red);
        g.drawString(firstHalf, x, y);
        g.setColor(Color.white);
        g.drawString(secondHalf, x + firstHalfWidth, y);
        f = new Font(fontName, Font.ITALIC, 10);
        g.setColor(Color.white);
        g.setFont(f);
        // The address starts where the whole name ends and sits on baseline y + 8 = 38, which
        // still fits inside the 40-pixel-high image.
        g.drawString(model.session.getServer().getAddress(), x + nameWidth, y + 8);
        g.dispose();
        return image;
    }

    /**
     * A width of 0 leaves the width to the layout, and the height matches the height of the image
     * that is drawn.
     */
    public Dimension getPreferredSize() {
        return new Dimension(0, 40);
    }

    BannerPanel(Model model) {
        this.model = model;
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(char chars[]) {
        // Each character is XORed with one of five key characters chosen by its index mod 5,
        // changing the array in place before it becomes an interned String.
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= switch (i % 5) {
                case 0 -> '2';
                case 1 -> '#';
                case 2 -> '\024';
                case 3 -> '\004';
                default -> 'U';
            };
        return new String(chars).intern();
    }

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x55;
        return chars;
    }

    private final Model model;
    private static String fontName = decodeString(decodeChars(""));
}
