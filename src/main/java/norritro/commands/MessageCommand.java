/*
 * A command that needs at least three whitespace-separated words; it skips the first and takes a
 * recipient and an argument. It looks for a panel for the target group, falling back to one for
 * the sender. That panel checks the argument, then the user is asked for text. One message built
 * from the argument and the typed text is sent to the recipient. Each early return (too few words,
 * no panel, a check error or a cancelled prompt) sends nothing.
 */
package norritro.commands;

import norritro.AppState;
import norritro.model.Group;
import norritro.panels.BasePanel;
import norritro.ui.BufferedPanel;
import norritro.ui.Dialogs;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class MessageCommand extends Command {

    public MessageCommand(AppState session) {
        super(session);
    }

    public void execute(Object src, String sender, Group user, String params, Hashtable values) {
        StringTokenizer tokenizer = new StringTokenizer(params);
        // For 'cmd bob x', the recipient is bob and the argument is x; a fourth word would be
        // ignored.
        if (tokenizer.countTokens() < 3)
            return;
        tokenizer.nextToken();
        String recipient = tokenizer.nextToken();
        String argument = tokenizer.nextToken();
        BasePanel panel = session.getPanel(user.getName());
        if (panel == null) {
            panel = session.getPanel(sender);
            if (panel == null) {
                // The dialog names the group even though the sender was also tried.
                Dialogs.showMessage(session, (new StringBuffer()).append(labels[0]).append(user.getName()).append(labels[3]).toString());
                return;
            }
        }
        // A non-null result from formatLabel is shown as an error and stops the command before any
        // prompt appears.
        String error = panel.formatLabel(argument, recipient);
        if (error != null) {
            Dialogs.showMessage(session, error);
            return;
        }
        String input = Dialogs.prompt(session, labels[1]);
        if (input == null)
            return;
        session.getConnection().sendMessage(recipient, (new StringBuffer()).append(labels[2]).append(argument).append(labels[4]).append(input).toString());
        // commandCount is a static shared by every Command and is also read by
        // MacroActionListener.
        if (BufferedPanel.instanceCount != 0) {
            commandCount++;
        }
    }

    public String getName() {
        return labels[5];
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(char chars[]) {
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= switch (i % 5) {
                case 0 -> '[';
                case 1 -> '\\';
                case 2 -> 'L';
                case 3 -> '=';
                default -> 'K';
            };
        return new String(chars).intern();
    }

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x4b;
        return chars;
    }

    private static String labels[] = {
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };
}
