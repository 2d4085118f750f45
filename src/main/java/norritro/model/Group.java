package norritro.model;

/**
 * A user of the chat, known by nick.
 */
public class Group {

    private final String name;

    public Group(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
