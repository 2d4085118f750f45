/*
 * Borderless window that draws an image stretched to fill itself and then a line of text over it.
 * It closes either on a mouse click or when run is called, and the DelayedRunner made in the
 * constructor is given this window as its Runnable. Both paths go through dismiss, which hides the
 * window. The image name is built once when the class loads.
 */
package norritro.ui;

import norritro.resources.ImageLoader;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class SplashWindow extends Window implements MouseListener, Runnable
{
    private int width = 100, height = 100;
    private DelayedRunner timer;
    private boolean visible;
    private String text;
    
    /**
     * Built once at class load; paint looks the image up by this name on every repaint.
     */
    private static String imageName = xorDecode(toXorChars(""));
    
    public SplashWindow()
    {
        super(GraphicsHelper.getOwnerFrame());
        addMouseListener(this);
        timer = new DelayedRunner(this, 3000);
    }

    /**
     * @see java.awt.Component#paint(Graphics)
     */
    public void paint(Graphics g)
    {
        Image image = ImageLoader.getImage(imageName);
        // If the image is not available, only the text is drawn.
        if (image != null)
        {
            Dimension d = getSize();
            g.drawImage(image, 0, 0, d.width, d.height, this);
        }
        // Drawn after the image so the text lies on top of it.
        GraphicsHelper.drawText(g, text, 2, 0, getSize().height);
    }

    /**
     * @see java.awt.Component#update(Graphics)
     */
    public void update(Graphics g)
    {
        // Paints straight over the window without the default background clear.
        paint(g);
    }

    private void dismiss()
    {
        visible = false;
        setVisible(false);
    }

    public void run()
    {
        dismiss();
    }

    public void mouseClicked(MouseEvent e)
    {
        dismiss();
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }
    
    private static char[] toXorChars(String s)
    {
        char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            // A one-character input has its character XORed with 85 before xorDecode runs; other
            // lengths pass through unchanged.
            charArray[0] ^= 85;
        }
        return charArray;
    }
    
    private static String xorDecode(char[] charArray)
    {
        // Each character is XORed with getXorPattern of its index; the result is interned so equal
        // strings share one instance.
        for (int i = 0, length; (length = charArray.length) > i; i++) {
            charArray[i] ^= getXorPattern(i);
        }
        return new String(charArray).intern();
    }
    
    private static int getXorPattern(int pos)
    {
        // The value repeats every five positions, so index 7 gets the same value as index 2.
        switch (pos % 5)
        {
            case 0: return 77;
            case 1: return 75;
            case 2: return 95;
            case 3: return 33;
            default: return 85;
        }
    }
}
