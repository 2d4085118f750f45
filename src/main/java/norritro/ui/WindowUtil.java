/*
 * Static AWT helpers used across the UI: loading and cropping images from a coordinate string,
 * centering a window over an owner or the screen, finding the enclosing Dialog or Frame, measuring
 * text and child widths, testing mouse buttons, showing popups, formatting dates and copying text
 * to the clipboard. The only state is the public debugging flag and the popup font name, which is
 * built once at class load. loadScaledImage relies on splitInts and cropImage, and bindEnterFocus
 * attaches an EnterKeyFocusAdapter.
 */
package norritro.ui;

import norritro.resources.ImageLoader;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

public class WindowUtil
{
    /**
     * Copied into a local by splitInts, contentWidth, getWindowAncestor and FocusByNameAdapter;
     * the loops in splitInts, contentWidth and FocusByNameAdapter clear that local after the first
     * pass, so only that pass is affected.
     */
    public static boolean debugging;
    
    private static String fontName = xorDecode(toXorChars(""));

    /**
     * Splits value on commas and picks a path by part count: no parts loads value as a name, one
     * to three parts locate value as a name, and four or more crop the passed image to x, y,
     * width, height. A desiredWidth other than -1 scales the result to a square. For "10,20,32,32"
     * with desiredWidth 16, a 32 by 32 region at (10,20) is cut, then scaled to 16 by 16. Parts
     * past the fourth are ignored.
     */
    public static Image loadScaledImage(Component component, Image image, String value, int desiredWidth)
    {
        final int X = 0, Y = 1, W = 2, H = 3;

        int[] values = splitInts(value, ',');

        if (values == null)
        {
            return null;
        }

        else if (values.length == 0)
        {
            if (value == null)
            {
                return null;
            }
            return ImageLoader.loadImage(value);
        }

        // fewer than four values: load the whole image instead of cropping
        else if (values.length < 4)
        {
            if (value == null)
            {
                return null;
            }
            image = ImageLoader.createImage(ImageLoader.locate(value));
            if (image == null)
            {
                return null;
            }
            if (desiredWidth == -1) // -1 keeps the original size
            {
                return image;
            }
            else
            {
                // Both sides use desiredWidth, so a non-square image is stretched to a square.
                return image.getScaledInstance(
                        desiredWidth, desiredWidth, Image.SCALE_FAST);
            }
        }

        // crop from specified rectangle
        else
        {
            if (desiredWidth == -1)
            {
                return cropImage(component, image,
                        values[X], values[Y], values[W], values[H]);
            }
            else
            {
                return cropImage(component, image,
                        values[X], values[Y], values[W], values[H]).getScaledInstance(desiredWidth, desiredWidth, Image.SCALE_FAST);
            }
        }
    }

    public static Image cropImage(Component component, Image image, int x, int y, int width, int height)
    {
        CropImageFilter imageFilter = new CropImageFilter(x, y, width, height);
        // The rectangle is in the source image's pixels; the result comes from
        // component.createImage and is passed to ImageLoader.waitForImage before being returned.
        Image img = component.createImage(
                new FilteredImageSource(image.getSource(), imageFilter));
        ImageLoader.waitForImage(img);
        return img;
    }

    /**
     * Unparsable parts become 0, so the array keeps one slot per part from Loader.split; "4,x,7"
     * gives {4, 0, 7}.
     */
    public static int[] splitInts(String in, char delim)
    {
        boolean debugging = WindowUtil.debugging;
        Vector v = Loader.split(in, delim);
        int[] values = new int[v.size()];
        // when the flag is set, the first element is read before the bound check
        for (int i = 0; debugging || i < v.size(); i++)
        {
            debugging = false;
            String s = (String)v.elementAt(i);
            try
            {
                values[i] = Integer.parseInt(s);
            }
            catch (NumberFormatException nfe)
            {
                values[i] = 0;
            }
        }
        return values;
    }

    /**
     * Centers size over the owner's on-screen bounds, or over the whole screen when owner is null
     * or getLocationOnScreen throws, as it does when the owner is not showing. Integer halves: an
     * owner at (100,50) sized 400 by 300 with size 200 by 100 gives (100+200-100, 50+150-50) =
     * (200,150). A size larger than the parent gives a point left of or above it.
     */
    public static Point centeredLocation(Component owner, Dimension size)
    {
        Point location;
        Dimension parentSize;
        if (owner == null)
        {
            location = new Point(0, 0);
            parentSize = Toolkit.getDefaultToolkit().getScreenSize();
        }
        else
        {
            try
            {
                location = owner.getLocationOnScreen();
                parentSize = owner.getSize();
            }
            catch (Exception e)
            {
                location = new Point(0, 0);
                parentSize = Toolkit.getDefaultToolkit().getScreenSize();
            }
        }
        location.x += parentSize.width / 2 - size.width/2;
        location.y += parentSize.height / 2 - size.height/2;
        return location;
    }

    /**
     * Climbs getParent from c itself and returns the first Dialog or Frame, or the topmost
     * ancestor when neither is found; only a null argument returns null.
     */
    public static Component getWindowAncestor(Component c)
    {
        boolean debugging = WindowUtil.debugging;
        if (c == null)
        {
            return null;
        }
        do
        {
            if (c instanceof Dialog)
            {
                return c;
            }
            else if (c instanceof Frame)
            {
                return c;
            }
            else if (c.getParent() == null)
            {
                return c;
            }
            c = c.getParent();
        }
        while (!debugging);
        return c;
    }

    /**
     * A null string measures 0; the width uses the font currently set on g.
     */
    public static int stringWidth(String s, Graphics g)
    {
        if (s == null)
        {
            return 0;
        }
        FontMetrics fontMetrics = g.getFontMetrics(g.getFont());
        return fontMetrics.charsWidth(s.toCharArray(), 0, s.length());
    }

    /**
     * Rightmost child edge, location x plus width: children at x 10 width 50 and x 40 width 30
     * give max(60, 70) = 70. With no children and the flag off the result is 0.
     */
    public static int contentWidth(Container container)
    {
        boolean debugging = WindowUtil.debugging;
        int width = 0;
        int n = container.getComponentCount();
        int i;
        // when the flag is set, the first component is read before the bound check
        for (i = 0; debugging || i < n; i++)
        {
            debugging = false;
            Component c = container.getComponent(i);
            width = Math.max(width, c.getLocation().x + c.getSize().width);
        }
        return width;
    }

    public static void showPopup(PopupMenu popupMenu, Component centeredComponent)
    {
        // Adding the popup gives it a parent before show; it then opens with its top-left at the
        // component's bottom-left corner.
        centeredComponent.add(popupMenu);
        popupMenu.show(centeredComponent, 0, centeredComponent.getSize().height);
    }

    public static boolean isRightButton(MouseEvent me)
    {
        // True only when the button-3 bit is set in the modifiers; other bits may be set as well.
        if ((me.getModifiers() & MouseEvent.BUTTON3_MASK) != MouseEvent.BUTTON3_MASK)
        {
            return false;
        }
        return true;
    }

    public static boolean isLeftButton(MouseEvent me)
    {
        // Same mask test as isRightButton, using the button-1 bit.
        if ((me.getModifiers() & MouseEvent.BUTTON1_MASK) != MouseEvent.BUTTON1_MASK)
        {
            return false;
        }
        return true;
    }

    public static Color invertColor(Color color)
    {
        // Each channel becomes 255 minus itself and alpha is not carried over, so (10, 200, 255)
        // becomes opaque (245, 55, 0).
        return new Color(
                255-color.getRed(),
                255-color.getGreen(),
                255-color.getBlue());
    }

    public static void bindEnterFocus(Component component, Component focusComponent)
    {
        component.addKeyListener(new EnterKeyFocusAdapter(component, focusComponent));
    }

    public static void beep()
    {
        Toolkit.getDefaultToolkit().beep();
    }

    public static String formatDate(String data)
    {
                // data must be a decimal count of milliseconds since the epoch; non-numeric text
                // throws NumberFormatException, and the output uses the default locale's date
                // style.
                return
                        DateFormat.getDateInstance().format(
                                new Date(Long.parseLong(data)));
    }
    
    public static void copyToClipboard(String content)
    {
        Transferable transferable;
        try
        {
            transferable = new StringSelection(content);
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // A null owner means no callback when another program replaces the contents;
            // RuntimeExceptions here are printed to standard error and not rethrown.
            clipboard.setContents(transferable, null);
        }
        catch (RuntimeException e)
        {
            System.err.println(e.getMessage());
        }
    }
    
    public static void fillBackground(Graphics graphics, Component component)
    {
        // Covers the component's full size and leaves the graphics color set to that background.
        Dimension size = component.getSize();
        graphics.setColor(component.getBackground());
        graphics.fillRect(0, 0, size.width, size.height);
    }
    
    public static PopupMenu createPopupMenu()
    {
        PopupMenu popupMenu = new PopupMenu();
        Font font = new Font(fontName, Font.PLAIN, 12);
        popupMenu.setFont(font);
        return popupMenu;
    }
    
    public static void dumpStack()
    {
        // Prints the calling stack to standard output without throwing.
        Exception exception = new Exception();
        exception.printStackTrace(System.out);
    }
    
    public static int stringWidth(String s, Component component)
    {
        // s must not be null here, unlike the Graphics overload, since toCharArray is called on it
        // directly.
        FontMetrics fontMetrics = component.getFontMetrics(component.getFont());
        return fontMetrics.charsWidth(s.toCharArray(), 0, s.length());
    }
    
    private static char[] toXorChars(String s)
    {
        char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            // Same transform as in SplashWindow but with this class's values: a one-character
            // input is XORed with 59 first.
            charArray[0] ^= 59;
        }
        return charArray;
    }
    
    private static String xorDecode(char[] charArray)
    {
        for (int i = 0, length; (length = charArray.length) > i; i++) {
            // Each character is XORed with getXorPattern of its index and the result is interned.
            charArray[i] ^= getXorPattern(i);
        }
        return new String(charArray).intern();
    }
    
    private static int getXorPattern(int pos)
    {
        // The value repeats every five positions.
        switch (pos % 5)
        {
            case 0: return 16;
            case 1: return 75;
            case 2: return 71;
            case 3: return 72;
            default: return 59;
        }
    }
}
