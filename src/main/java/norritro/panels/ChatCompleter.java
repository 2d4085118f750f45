package norritro.panels;

import norritro.AppState;
import norritro.collect.ExtendedObjectList;

/**
 * A private conversation with one user, named after that user's nick.
 */
public class ChatCompleter extends BasePanel {

    public ChatCompleter(AppState session, String nick) {
        super(session, nick, "query");
    }

    /**
     * The other nick, when it starts with prefix.
     */
    public ExtendedObjectList getCompletions(String prefix) {
        ExtendedObjectList list = new ExtendedObjectList();
        addMatch(list, getName(), prefix);
        return list;
    }
}
