package norritro.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;

/**
 * Drawing and window placement helpers.
 */
public class GraphicsHelper
{
    private static Frame ownerFrame;

    /**
     * Sizes the window to its contents and centers it over owner, or over the screen for null.
     */
    public static void placeWindow(Component owner, Window window)
    {
        window.pack();
        window.setLocation(WindowUtil.centeredLocation(owner, window.getSize()));
    }

    /**
     * The hidden frame that owns windows which have no other owner.
     */
    public static synchronized Frame getOwnerFrame()
    {
        if (ownerFrame == null)
        {
            ownerFrame = new Frame();
        }
        return ownerFrame;
    }

    /**
     * Draws text at x, centered vertically in the band from y of the given height; null draws nothing.
     */
    public static void drawText(Graphics g, String text, int x, int y, int height)
    {
        if (text == null)
        {
            return;
        }
        FontMetrics fm = g.getFontMetrics();
        g.drawString(text, x, y + (height - fm.getHeight()) / 2 + fm.getAscent());
    }

    /**
     * Draws a dotted rectangle.
     */
    public static void drawFocusRect(Color color, Graphics g, int x, int y, int width, int height)
    {
        Color old = g.getColor();
        g.setColor(color);
        for (int i = x; i < x + width; i += 2)
        {
            g.drawLine(i, y, i, y);
            g.drawLine(i, y + height - 1, i, y + height - 1);
        }
        for (int i = y; i < y + height; i += 2)
        {
            g.drawLine(x, i, x, i);
            g.drawLine(x + width - 1, i, x + width - 1, i);
        }
        g.setColor(old);
    }
}
