package norritro.ui2;

import norritro.layout.RowLayout;
import norritro.resources.ImageLoader;
import norritro.resources.Strings;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Panel of buttons that shows a button's tooltip while the mouse is over it.
 */
@SuppressWarnings("serial")
public class MenuPanel extends ImagePanel implements ActionListener, MouseListener {

    private static String resourceKey = xorDecode(toXorChars(""));

    /** has a default image background */
    public MenuPanel() {
        this(true);
    }

    /**
     * Creates a panel with the given image.
     * @param image false = no graphic
     */
    public MenuPanel(boolean image) {
        super(image);
        setLayout(new RowLayout(1, 3));
        initButtons();
    }

    /** Does nothing. */
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Creates a button with a tooltip and an icon.
     * @param key The button's key, also used as its name.
     * @param tooltipKey The resource key used for the button tooltip.
     * @param imgKey The key used to create the button image.
     */
    protected Button createButton(String key, String tooltipKey, String imgKey) {
        Button button = new Button(key, Strings.get(tooltipKey),
                ImageLoader.loadImage(imgKey));
        button.addMouseListener(this);
        button.setName(key);
        return button;
    }

    protected Image getBackgroundImage() {
        return ImageLoader.loadImage(resourceKey);
    }

    public final void mouseEntered(MouseEvent e) {
        setText(((Button)e.getSource()).getTooltip());
    }

    public final void mouseExited(MouseEvent e) {
        setText((String) null);
    }

    public final void mouseClicked(MouseEvent e) {
    }

    public final void mousePressed(MouseEvent e) {
    }

    public final void mouseReleased(MouseEvent e) {
    }

    /** Empty method to allow child classes to add buttons to this panel. */
    protected void initButtons() {
    }

    private static char[] toXorChars(String in) {
        char[] inChars = in.toCharArray();
        // single-character strings get an extra XOR
        if (inChars.length == 1) {
            inChars[0] ^= '2';
        }
        return inChars;
    }

    private static String xorDecode(char[] encoded) {
        char[] decoded = encoded;
        // XOR each character with a key that cycles every five positions
        for (int i = 0, len = decoded.length ; i < len ; ++i) {
            int key = '2';
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 16;
                    break;
            }
            decoded[i] ^= key;
        }
        return new String(decoded).intern();
    }

}
