package norritro.panels;

import norritro.AppState;
import norritro.collect.ExtendedObjectList;
import norritro.commands.MacroActionListener;
import norritro.model.Group;
import norritro.resources.Settings;
import norritro.toolbar.ColorPalette;
import norritro.ui.WindowUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;

/**
 * A chat window: its name and its message view. As itself it is the status window.
 */
public class BasePanel extends Panel {

    protected AppState session;
    private PopupTextArea view;
    private ColorPalette palette;

    public BasePanel(AppState session, String name) {
        this(session, name, "status");
    }

    /**
     * @param menu	the settings' popup menu of the message view
     */
    protected BasePanel(AppState session, String name, String menu) {
        this.session = session;
        setName(name);
        setLayout(new BorderLayout());
        view = new PopupTextArea(this, menu);
        add(view, BorderLayout.CENTER);
    }

    /**
     * Adds a line to the view; the window's button turns red while it is not the active one.
     */
    public void print(String line) {
        view.append(line + "\n");
        view.setCaretPosition(Integer.MAX_VALUE);
        if (session.getActivePanel() != this)
            session.getDockedPanel().markUnread(getName());
    }

    /**
     * The names in this window that start with prefix.
     */
    public ExtendedObjectList getCompletions(String prefix) {
        return new ExtendedObjectList();
    }

    protected static void addMatch(ExtendedObjectList list, String name, String prefix) {
        if (name.toLowerCase().startsWith(prefix.toLowerCase()))
            list.add(name);
    }

    /**
     * @return an error text when recipient is not in this window, else null
     */
    public String formatLabel(String argument, String recipient) {
        if (getCompletions(recipient).indexOf(recipient) == -1)
            return recipient + " is not in " + getName();
        return null;
    }

    public void setBusy(boolean busy) {
        setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    /**
     * Shows the colour palette at the bottom of the window, just above the input.
     */
    public void showColorPalette() {
        if (palette != null)
            return;
        palette = new ColorPalette(session);
        add(palette, BorderLayout.SOUTH);
        validate();
    }

    public void hideColorPalette() {
        if (palette == null)
            return;
        remove(palette);
        palette = null;
        validate();
    }

    public PopupTextArea getView() {
        return view;
    }

    /**
     * Selects o in the window's list; null clears the selection. This window has no list.
     */
    public void onChoose(Object o) {
    }

    public void reset() {
        view.setText("");
    }

    /**
     * Shows the settings' menu of that name at point; each item runs its template through a MacroActionListener.
     */
    public static PopupMenu buildPopupMenu(AppState session, Component component, String menu, String sender, Group user, Point point) {
        PopupMenu popup = WindowUtil.createPopupMenu();
        String entry;
        for (int i = 1; (entry = Settings.getValue("menu." + menu + "." + i)) != null; i++) {
            int split = entry.indexOf('=');
            String label = entry.substring(0, split);
            MenuItem item = new MenuItem(label);
            item.addActionListener(new MacroActionListener(session, component, label, sender, user, sender, entry.substring(split + 1)));
            popup.add(item);
        }
        component.add(popup);
        popup.show(component, point.x, point.y);
        return popup;
    }
}
