/*
 * Maps command names to Command objects and dispatches each line by its first word: a match gets
 * the whole line with the caller's arguments, anything else is trimmed and queued raw to the
 * session's server.
 */
package norritro.commands;

import norritro.AppState;
import norritro.model.Group;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Runs command lines: a line whose first word names a registered command runs that command, any other goes to
 * the server as it is.
 */
public class Model {

    public Model(AppState session) {
        this.session = session;
        register(new ConnectCommand(session));
        register(new MessageCommand(session));
        register(new ModeCommand(session));
        register(new PopupCommand(session));
    }

    private void register(Command command) {
        // A later command with the same name replaces the earlier one.
        commands.put(command.getName(), command);
    }

    public void execute(String line) {
        execute(null, null, null, line, null);
    }

    public void execute(Object src, String sender, Group user, String line, Hashtable values) {
        // Null or blank lines do nothing.
        if (line == null)
            return;
        StringTokenizer words = new StringTokenizer(line);
        if (!words.hasMoreTokens())
            return;
        // Case-sensitive lookup of the first whitespace-separated word.
        Command command = (Command)commands.get(words.nextToken());
        if (command != null) {
            command.execute(src, sender, user, line, values);
            return;
        }
        session.getConnection().send(line.trim());
    }

    public AppState session;
    private Hashtable commands = new Hashtable();
}
