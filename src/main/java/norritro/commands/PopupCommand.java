/*
 * A command that opens a popup menu just below the component that triggered it. It passes the
 * session, parameter text, sender and target group on to BasePanel.buildPopupMenu.
 */
package norritro.commands;

import norritro.AppState;
import norritro.model.Group;
import norritro.panels.BasePanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Hashtable;

public class PopupCommand extends Command {

    public PopupCommand(AppState session) {
        super(session);
    }

    public void execute(Object src, String sender, Group user, String params, Hashtable values) {
        // With no space, params equal to the command name (ignoring case) stops here, while any
        // other single word is passed on as it is. With a space, the first word is dropped and the
        // rest is trimmed.
        int space = params.indexOf(' ');
        if (space == -1) {
            if (name.toLowerCase().equals(params.toLowerCase()))
                return;
        } else {
            params = params.substring(space + 1).trim();
        }
        // The source must be a Component, or the cast throws ClassCastException.
        Component component = (Component)src;
        Dimension size = component.getSize();
        Point point = null;
        if (values != null) {
            point = (Point)values.get("");
        }
        if (point == null) {
            point = new Point(0, size.height);
        }
        // Only the stored x survives, since y is always set to the height: a stored (15, 4) on a
        // 30-pixel-tall component becomes (15, 30). This also changes the Point held in the table.
        point.y = size.height;
        BasePanel.buildPopupMenu(session, component, params, sender, user, point);
    }

    public String getName() {
        return name;
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(char chars[]) {
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= switch (i % 5) {
                case 0 -> 'B';
                case 1 -> 'C';
                case 2 -> '%';
                case 3 -> '6';
                default -> 'I';
            };
        return new String(chars).intern();
    }

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x49;
        return chars;
    }

    private static String name = decodeString(decodeChars(""));
}
