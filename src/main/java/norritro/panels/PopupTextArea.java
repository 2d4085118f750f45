/*
 * Gives each window a read-only text view that, on each right press, builds a fresh popup from the
 * settings' menu named for the window's type.
 */
package norritro.panels;

import norritro.ui.WindowUtil;

import java.awt.PopupMenu;
import java.awt.TextArea;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * The message view of a window; a right click shows the window's popup menu.
 */
public class PopupTextArea extends TextArea implements MouseListener {

    private BasePanel window;
    private String menu;
    private PopupMenu popup;

    public PopupTextArea(BasePanel window, String menu) {
        // Ten rows, forty columns; with only a vertical scrollbar AWT wraps long lines.
        super("", 10, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
        this.window = window;
        this.menu = menu;
        setEditable(false);
        addMouseListener(this);
    }

    /**
     * Takes a shown popup menu away.
     */
    public void hidePopup() {
        if (popup == null)
            return;
        // Drops the old popup from this component so right clicks do not pile up menus.
        remove(popup);
        popup = null;
    }

    public void mousePressed(MouseEvent e) {
        if (!WindowUtil.isRightButton(e))
            return;
        hidePopup();
        // No user is passed, unlike the nick menu.
        popup = BasePanel.buildPopupMenu(window.session, this, menu, window.getName(), null, e.getPoint());
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
