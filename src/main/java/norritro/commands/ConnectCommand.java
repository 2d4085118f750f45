/*
 * A command that prints a status line and then hands itself, as a Runnable, to a new
 * ReconnectThread. Its run method asks the server to reconnect only while the connection is down.
 */
package norritro.commands;

import norritro.AppState;
import norritro.model.Group;
import norritro.ui.ReconnectThread;

import java.util.Hashtable;

public class ConnectCommand extends Command implements Runnable {

    public ConnectCommand(AppState session) {
        super(session);
    }

    public void execute(Object src, String sender, Group user, String params, Hashtable values) {
        // The status is printed before the thread is started, so it appears ahead of any reconnect
        // work.
        session.printStatus(labels[1]);
        (new ReconnectThread(this)).start();
    }

    public void run() {
        // Returns at once when the connection is already up, so a repeated command does not
        // reconnect a live session.
        if (session.getConnection().isConnected())
            return;
        session.getServer().reconnect();
    }

    public String getName() {
        return labels[0];
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(char chars[]) {
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= switch (i % 5) {
                case 0 -> '4';
                case 1 -> '\'';
                case 2 -> 'g';
                case 3 -> '%';
                default -> '=';
            };
        return new String(chars).intern();
    }

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x3d;
        return chars;
    }

    private static String labels[] = {
        decodeString(decodeChars("")), decodeString(decodeChars(""))
    };
}
