package norritro.ui2;

import norritro.resources.ImageLoader;
import norritro.resources.Resources;
import norritro.ui.BufferedPanel;
import norritro.ui.GraphicsHelper;
import norritro.ui.WindowUtil;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.ScrollPane;
import java.util.Hashtable;

/**
 * Shows a background image with a line of text on it.
 */
public class ImagePanel extends BufferedPanel {

    private String text;
    private boolean paintImage; // no image -> single color
    private Hashtable properties = new Hashtable();
    private Image backgroundImage;

    private Insets customInsets;
    private boolean stretch = true;
    private static String resourceKey = xorDecode(toXorChars(""));

    /** has a default image background */
    public ImagePanel() {
        this(true);
    }

    /**
     * Sets background graphic, or window background color for no graphic.
     * @param image false = no graphic
     */
    public ImagePanel(boolean image) {
        paintImage = image;
    }

    /** @inheritDoc */
    @Override
    public void paintContents(Graphics canvas) {
        paintBackground(canvas);
        paintText(canvas);
    }

    /**
     * @param canvas The canvas we're to paint on.
     */
    private void paintText(Graphics canvas) {
        Dimension size = getSize();
        if (text == null) {
            return;
        }

        canvas.setFont(Resources.getFont(resourceKey)); //$NON-NLS-1$

        int gap = 10;
        int textX = WindowUtil.contentWidth(this) + gap;

        GraphicsHelper.drawText(canvas, text, textX, 0, size.height);
    }

    private void paintBackground(Graphics canvas) {
        Dimension size = getSize();
        if (!paintImage) {
            canvas.clearRect(0, 0, size.width, size.height);
            return;
        }

        Image image = getBackgroundImage();
        if (image == null) {
            return;
        }

        if (getParent() instanceof ScrollPane) {
            ScrollPane scrollPane = (ScrollPane) getParent();
            Dimension dim = scrollPane.getViewportSize();
            Point p = scrollPane.getScrollPosition();
            canvas.drawImage(image, p.x, p.y, dim.width, dim.height, this);

        }
        else if (isStretched()) {
            canvas.drawImage(image, 0, 0, size.width, size.height + 2, this);

        }
        else {
            canvas.drawImage(image, 0, 0, this);
        }
    }

    /**
     * @return true if the image is stretched to fit its container.
     */
    public boolean isStretched() {
        return stretch;
    }

    /**
     * Shortcut to call invalidate() and then validate().
     */
    public void relayout() {
        invalidate();
        validate();
    }

    /**
     * Removes this panel from its parent, then invalidates and re-validates the parent.
     */
    protected void removeFromParent() {
        Container parent = getParent();
        parent.remove(this);

        parent.invalidate();
        parent.validate();
    }

    /**
     * Returns the background image, or the default image if none is set.
     */
    protected Image getBackgroundImage() {
        if (backgroundImage != null) {
            return backgroundImage;
        }
        return ImageLoader.getDefaultImage();
    }

    /**
     * Return the panel <i>property</i> associated with <code>key</code>.
     */
    public Object getProperty(Object key) {
        return properties.get(key);
    }

    /**
     * Sets the text to paint over the image.
     */
    public void setText(String text) {
        this.text = text;
        repaint();
    }

    /** @inheritDoc */
    @Override
    public Insets getInsets() {
        return customInsets == null ? super.getInsets() : customInsets;
    }

    /** @inheritDoc */
    @Override
    public boolean isFocusTraversable() {
        return false;
    }

    private static char[] toXorChars(String in) {
        char[] inChars = in.toCharArray();
        // single-character strings get an extra XOR
        if (inChars.length == 1) {
            inChars[0] ^= 'b';
        }
        return inChars;
    }

    private static String xorDecode(char[] encoded) {
        char[] decoded = encoded;
        // XOR each character with a key that cycles every five positions
        for (int i = 0, len = decoded.length ; i < len ; ++i) {
            int key = 'b';
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 63;
                    break;
            }
            decoded[i] ^= key;
        }
        return new String(decoded).intern();
    }

    static public boolean defaultFlag = false;

}
