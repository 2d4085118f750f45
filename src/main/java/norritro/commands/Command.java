/*
 * Base for named commands: subclasses implement execute on raw parameter text and getName, using
 * the AppState passed in.
 */
package norritro.commands;

import norritro.AppState;
import norritro.model.Group;

import java.util.Hashtable;

public abstract class Command {

    public Command(AppState session) {
        this.session = session;
    }

    public abstract void execute(Object src, String sender, Group user, String params, Hashtable values);

    public abstract String getName();

    protected AppState session;
    public static int commandCount;
}
