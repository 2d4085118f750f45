/*
 * Double-buffered AWT panel: paint draws into an offscreen image sized to the panel, then copies
 * that image to the screen in one drawImage call. getBuffer creates the image lazily, and a resize
 * drops it, so the next paint builds one at the new size. Subclasses draw by overriding
 * paintContents. paint and update are final, so every repaint goes through the buffer.
 */
package norritro.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class BufferedPanel extends Panel implements ComponentListener
{
    /**
     * Fixed size returned by getPreferredSize; null means the layout-computed size is used
     * instead.
     */
    private Dimension preferredSize;
    private Image buffer;
    public static int instanceCount = 0;

    public BufferedPanel()
    {
        // Every other constructor chains here, so each panel listens to its own resizes however it
        // was built.
        addComponentListener(this);
    }

    public void componentResized(ComponentEvent e)
    {
        // Clearing the image makes getBuffer create one matching the new size on the next paint.
        buffer = null;
    }

    public void componentHidden(ComponentEvent e)
    {
    }

    public void componentMoved(ComponentEvent e)
    {
    }

    public void componentShown(ComponentEvent e)
    {
    }

    public BufferedPanel(int width, int height)
    {
        this(new Dimension(width, height));
    }

    public BufferedPanel(Dimension size)
    {
        this();
        this.preferredSize = size;
    }

    public BufferedPanel(LayoutManager layout)
    {
        this();
        setLayout(layout);
    }

    protected Image getBuffer()
    {
        if (buffer == null)
        {
            Dimension d = getSize();
            buffer = createImage(d.width, d.height);
        }
        return buffer;
    }

    public final void paint(Graphics g)
    {
        // Draws into the buffer, copies it at the origin, then disposes only the buffer's
        // Graphics; the g passed in belongs to the caller.
        Graphics bufferGraphics = getBuffer().getGraphics();
        paintContents(bufferGraphics);
        g.drawImage(getBuffer(), 0, 0, this);
        bufferGraphics.dispose();
    }

    public final void update(Graphics g)
    {
        // Skips Component.update's background clear, which would flash before the buffered image
        // is drawn.
        paint(g);
    }

    public void paintContents(Graphics g)
    {
        super.paint(g);
        WindowUtil.fillBackground(g, this);
    }

    public Dimension getPreferredSize()
    {
        if (preferredSize != null)
        {
            return preferredSize;
        }
        return super.getPreferredSize();
    }

    public void setPreferredDimension(Dimension d)
    {
        preferredSize = d;
    }

}
