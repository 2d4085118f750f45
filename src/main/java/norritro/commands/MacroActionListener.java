/*
 * Expands a macro template into one or more commands when an action fires. The constructor trims
 * the template and drops one leading slash. actionPerformed walks the template character by
 * character, substituting placeholders into a TextBuffer, and at each '|' hands the finished piece
 * to sendLine. sendLine trims the piece, drops its own leading slash and passes it to
 * session.execute with the stored sender and user. A $$?= placeholder reads its quoted prompt
 * through readQuoted and asks via Dialogs.prompt. Cancelling that prompt stops the macro, but
 * pieces sent at earlier separators have already gone out.
 */
package norritro.commands;

import norritro.AppState;
import norritro.model.Group;
import norritro.ui.Dialogs;
import norritro.ui.TextBuffer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

public final class MacroActionListener implements ActionListener {

    public MacroActionListener(AppState session, Component target, String label, String sender, Group user, String channel, String template) {
        this.session = session;
        this.target = target;
        this.label = label;
        this.sender = sender;
        this.user = user;
        this.channel = channel;
        // Trimming first means a template such as ' /join' also loses its slash.
        this.template = template.trim();
        if (this.template.startsWith("/"))
            this.template = this.template.substring(1);
    }

    // Expands # (sender), $$1 (user), $$m (own nick) and $$?="text" (asks the user);
    // '|' separates the commands that are sent one by one.
    public void actionPerformed(ActionEvent event) {
        boolean flag = Command.commandCount != 0;
        // A single table is shared by every piece sent from this one action.
        Hashtable values = new Hashtable();
        int length = template.length();
        TextBuffer buffer = new TextBuffer();
        // with the flag set, the first character is read without a bounds check
        for (int k = 0; (flag && k == 0) || k < length; k++) {
            char ch = template.charAt(k);
            if (ch == '#') {
                // A '#' that is the last character of the template expands to the sender.
                if (k + 1 >= length) {
                    buffer.append(sender);
                    if (!flag) {
                        continue;
                    }
                }
                k++;
                ch = template.charAt(k);
                // A '#' followed by a space appends the sender plus that space, so 'hi # there'
                // with sender bob contains 'hi bob there'.
                if (ch == ' ') {
                    buffer.append(sender);
                    buffer.append(' ');
                    if (!flag) {
                        continue;
                    }
                }
                // Any other character after '#' keeps both characters as they are, so '#a' stays
                // '#a'.
                buffer.append(template.charAt(k - 1));
                buffer.append(ch);
                if (!flag) {
                    continue;
                }
            }
            if (ch == '$') {
                // A lone '$' at the end of the template is dropped.
                if (k + 1 >= length) {
                    continue;
                }
                k++;
                ch = template.charAt(k);
                // A '$' followed by anything other than a second '$' is kept literally together
                // with that character.
                if (ch != '$') {
                    buffer.append(template.charAt(k - 1));
                    buffer.append(ch);
                    if (!flag) {
                        continue;
                    }
                }
                // A '$$' at the very end of the template produces no output.
                if (k + 1 >= length) {
                    continue;
                }
                k++;
                ch = template.charAt(k);
                // $$1 inserts the target group's name, and $$m below inserts the connection's
                // current nick.
                if (ch == '1') {
                    buffer.append(user.getName());
                    if (!flag) {
                        continue;
                    }
                }
                if (ch == 'm') {
                    buffer.append(session.getConnection().getNick());
                    if (!flag) {
                        continue;
                    }
                }
                if (ch == '?') {
                    if (k + 1 >= length) {
                        continue;
                    }
                    k++;
                    ch = template.charAt(k);
                    // When '?' is not followed by '=', all four characters are kept, read back
                    // from positions k-3 through k.
                    if (ch != '=') {
                        buffer.append(template.charAt(k - 3));
                        buffer.append(template.charAt(k - 2));
                        buffer.append(template.charAt(k - 1));
                        buffer.append(ch);
                        if (!flag) {
                            continue;
                        }
                    }
                    // readQuoted scans from k + 2, skipping the opening quote after '=', so
                    // $$?="Reason" prompts with Reason.
                    String prompt = readQuoted(k + 1);
                    if (prompt == null) {
                        continue;
                    }
                    String answer = Dialogs.prompt(target, prompt);
                    if (answer == null)
                        return;
                    buffer.append(answer);
                    // For $$?="ab", k sits on '='; adding 2 + 2 lands on the closing quote, which
                    // the loop's k++ then steps past.
                    k += prompt.length() + 2;
                    if (!flag) {
                        continue;
                    }
                }
                // Any other letter after $$ is kept together with both dollar signs, so $$x stays
                // $$x.
                buffer.append(template.charAt(k - 2));
                buffer.append(template.charAt(k - 1));
                buffer.append(ch);
                if (!flag) {
                    continue;
                }
            }
            if (ch == '|') {
                // Empty pieces, such as the gap in '||', are never sent.
                if (buffer.size() != 0)
                    sendLine(event.getSource(), buffer.toString(), values);
                buffer = new TextBuffer();
                if (flag)
                    buffer.append(ch);
            } else {
                buffer.append(ch);
            }
        }

        // Sends the text after the last '|', or the whole expansion when the template has no
        // separator.
        if (buffer.size() != 0)
            sendLine(event.getSource(), buffer.toString(), values);
    }

    private void sendLine(Object src, String line, Hashtable values) {
        String s = line.trim();
        if (s.startsWith("/"))
            s = s.substring(1);
        // Every piece uses the sender and user stored at construction; only the source comes from
        // the event.
        session.execute(src, sender, getUser(), s, values);
    }

    // Reads the text after position start up to the closing quote
    private String readQuoted(int start) {
        boolean flag = Command.commandCount != 0;
        TextBuffer buffer = new TextBuffer();
        int length = template.length();
        // With Command.commandCount at zero, the loop stops at the first double quote; if no quote
        // follows, the rest of the template is returned.
        for (int k = start + 1; (flag && k == start + 1) || k < length; k++) {
            char ch = template.charAt(k);
            if (ch != '"' || flag) {
                buffer.append(ch);
            } else {
                return buffer.toString();
            }
        }

        return buffer.toString();
    }

    public Group getUser() {
        return user;
    }

    private AppState session;
    private Component target;
    private String label;
    private String sender;
    private Group user;
    private String channel;
    private String template;
}
