/*
 * Loads PNG images by name from an images folder beside this class, waits until each is loaded,
 * and caches it in a static table so later requests for the name return the same Image. A name
 * with no resource gets the 'default' image, cached under the requested name. The named getters
 * wrap loadImage; the bounds methods return fixed rectangles.
 */
package norritro.resources;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;

/**
 * Loads the client's art from the images beside this class; a name with no image gets the default one.
 */
public class ImageLoader {
    private static Hashtable images = new Hashtable();
    /**
     * A component for MediaTracker's constructor; it is never shown.
     */
    private static Canvas observer = new Canvas();

    public static URL locate(String name) {
        // Relative to this class's package: 'button-hover' resolves to images/button-hover.png
        // beside ImageLoader; null when absent.
        return ImageLoader.class.getResource("images/" + name + ".png");
    }

    public static Image createImage(URL url) {
        if (url == null)
            return null;
        Image image = Toolkit.getDefaultToolkit().createImage(url);
        waitForImage(image);
        return image;
    }

    public static void waitForImage(Image image) {
        MediaTracker tracker = new MediaTracker(observer);
        tracker.addImage(image, 0);
        try {
            // Blocks until the image loads or fails; an interrupt ends the wait early and restores
            // the thread's interrupt flag.
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Synchronized so two threads cannot load and cache one name twice.
     */
    public static synchronized Image loadImage(String name) {
        Image image = (Image)images.get(name);
        if (image == null) {
            image = createImage(locate(name));
            if (image == null)
                image = getDefaultImage();
            images.put(name, image);
        }
        return image;
    }

    public static Image getImage(String name) {
        return loadImage(name);
    }

    public static Image getIconImage(String name) {
        return loadImage(name);
    }

    public static Image getDefaultImage() {
        return loadImage("default");
    }

    public static Image getWindowIcon() {
        return loadImage("icon");
    }

    public static Image getTitleLeftImage() {
        return loadImage("title-left");
    }

    public static Image getTitleCenterImage() {
        return loadImage("title-center");
    }

    public static Image getTitleRightImage() {
        return loadImage("title-right");
    }

    // the title bar buttons, placed in the right cap image
    public static Rectangle getTitleButtonsBounds() {
        // Spans both buttons: x 22 to 58 covers minimize at 22 to 38 and maximize at 40 to 56, all
        // 16 pixels high at y 2.
        return new Rectangle(22, 2, 36, 16);
    }

    public static Rectangle getMinButtonBounds() {
        return new Rectangle(22, 2, 16, 16);
    }

    public static Rectangle getMaxButtonBounds() {
        return new Rectangle(40, 2, 16, 16);
    }

    public static Image getButtonImage() {
        return loadImage("button");
    }

    public static Image getButtonHoverImage() {
        return loadImage("button-hover");
    }

    public static Image getActiveButtonImage() {
        return loadImage("button-active");
    }

    public static Image getUpArrow() {
        return loadImage("up");
    }

    public static Image getUpArrowHover() {
        return loadImage("up-hover");
    }

    public static Image getDownArrow() {
        return loadImage("down");
    }

    public static Image getDownArrowHover() {
        return loadImage("down-hover");
    }

    public static Image getThumb() {
        return loadImage("thumb");
    }

    public static Image getThumbHover() {
        return loadImage("thumb-hover");
    }
}
