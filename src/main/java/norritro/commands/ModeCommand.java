/*
 * A command that reads its second word as an action and applies it to the active panel when that
 * panel is a ChatChannel or a ChatCompleter. The action is compared, ignoring case, against four
 * labels mapped to onChoose(null), reset, enable and disable. Both panel types use the same
 * mapping. With fewer than two words, an unmatched action or any other panel type, nothing
 * happens.
 */
package norritro.commands;

import norritro.AppState;
import norritro.model.Group;
import norritro.panels.BasePanel;
import norritro.panels.ChatChannel;
import norritro.panels.ChatCompleter;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class ModeCommand extends Command {

    public ModeCommand(AppState session) {
        super(session);
    }

    public void execute(Object src, String sender, Group user, String params, Hashtable values) {
        StringTokenizer tokenizer = new StringTokenizer(params);
        // The first word is skipped and words after the second are ignored, so 'x y z' acts on y.
        if (tokenizer.countTokens() < 2)
            return;
        tokenizer.nextToken();
        String action = tokenizer.nextToken();
        BasePanel panel = session.getActivePanel();
        // A panel that matches both types takes this first branch.
        if (panel instanceof ChatChannel) {
            ChatChannel channel = (ChatChannel)panel;
            // Labels are tested in the order 3, 2, 1, 4, and only the first match runs.
            if (labels[3].equalsIgnoreCase(action))
                channel.onChoose(null);
            else
            if (labels[2].equalsIgnoreCase(action))
                channel.reset();
            else
            if (labels[1].equalsIgnoreCase(action))
                channel.enable();
            else
            if (labels[4].equalsIgnoreCase(action))
                channel.disable();
        } else
        if (panel instanceof ChatCompleter) {
            // Applies the same action mapping as the channel branch, this time to the
            // ChatCompleter.
            ChatCompleter privateChat = (ChatCompleter)panel;
            if (labels[3].equalsIgnoreCase(action))
                privateChat.onChoose(null);
            else
            if (labels[2].equalsIgnoreCase(action))
                privateChat.reset();
            else
            if (labels[1].equalsIgnoreCase(action))
                privateChat.enable();
            else
            if (labels[4].equalsIgnoreCase(action))
                privateChat.disable();
        }
    }

    /**
     * labels[0] serves as the command's name and is not among the actions tested in execute.
     */
    public String getName() {
        return labels[0];
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(char chars[]) {
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= switch (i % 5) {
                case 0 -> 's';
                case 1 -> 'N';
                case 2 -> 'x';
                case 3 -> 'o';
                default -> '1';
            };
        return new String(chars).intern();
    }

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x31;
        return chars;
    }

    private static String labels[] = {
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };
}
