/*
 * Extends the base window with a user list docked east, kept in step with the channel by
 * ServerConnection through addUser, removeUser and renameUser. Nick matching is case-insensitive
 * throughout, and the list also feeds nick completion and the nick popup menu, which acts on the
 * list's selected item.
 */
package norritro.panels;

import norritro.AppState;
import norritro.collect.ExtendedObjectList;
import norritro.model.Group;
import norritro.ui.PreferredSizeList;
import norritro.ui.WindowUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A channel window, with the list of its users; a right or double click on a user shows the nick menu.
 */
public class ChatChannel extends BasePanel implements MouseListener {

    private PreferredSizeList users = new PreferredSizeList();

    public ChatChannel(AppState session, String name) {
        super(session, name, "channel");
        users.setPreferredDimension(new Dimension(120, 0));
        users.addMouseListener(this);
        add(users, BorderLayout.EAST);
    }

    private int indexOfUser(String nick) {
        // Linear, case-insensitive scan, so 'Alice' and 'alice' are one user; -1 when absent.
        for (int i = 0; i < users.getItemCount(); i++) {
            if (users.getItem(i).equalsIgnoreCase(nick))
                return i;
        }
        return -1;
    }

    public void addUser(String nick) {
        // A nick already listed in any case is skipped, so a repeated JOIN or names line adds no
        // duplicate.
        if (indexOfUser(nick) == -1)
            users.add(nick);
    }

    /**
     * @return false when nick is not in the channel
     */
    public boolean removeUser(String nick) {
        int index = indexOfUser(nick);
        if (index == -1)
            return false;
        users.remove(index);
        return true;
    }

    /**
     * @return false when nick is not in the channel
     */
    public boolean renameUser(String nick, String newNick) {
        int index = indexOfUser(nick);
        if (index == -1)
            return false;
        // Replaced in place, so the renamed user keeps its position.
        users.replaceItem(newNick, index);
        return true;
    }

    public ExtendedObjectList getCompletions(String prefix) {
        ExtendedObjectList list = new ExtendedObjectList();
        for (int i = 0; i < users.getItemCount(); i++)
            addMatch(list, users.getItem(i), prefix);
        return list;
    }

    public void onChoose(Object o) {
        // With null the current selection is used, and with none selected the index is -1 and it
        // returns.
        int index = o == null ? users.getSelectedIndex() : indexOfUser(o.toString());
        if (index == -1)
            return;
        if (o == null)
            users.deselect(index);
        else
            users.select(index);
    }

    public void mousePressed(MouseEvent e) {
        if (WindowUtil.isRightButton(e))
            showNickMenu(e);
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() > 1 && WindowUtil.isLeftButton(e))
            showNickMenu(e);
    }

    private void showNickMenu(MouseEvent e) {
        // Uses the selected nick, not the item under the pointer; with no selection no menu shows.
        String nick = users.getSelectedItem();
        if (nick == null)
            return;
        // The channel name goes as sender and the nick as user for the menu's templates.
        buildPopupMenu(session, users, "nick", getName(), new Group(nick), e.getPoint());
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
