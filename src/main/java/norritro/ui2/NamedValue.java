package norritro.ui2;

import norritro.model.Category;
import norritro.model.Group;

/**
 * Assigns some name to an object.  Its toString() method returns the value's string form.
 */
public class NamedValue {

    private final Object value;
    private final String name;
    public final int kind;
    int rangeStart;
    int rangeEnd;

    boolean selected;

    public NamedValue(String name) {
        this.value = name;
        this.name = name;
        this.kind = 0;
        this.selected = false;
    }

    /**
     * Constructs a new <code>NamedValue</code> object.
     * @param value The value of this object.
     * @param name The name of this object.
     */
    public NamedValue(String name, Object value) {
        this.value = value;
        this.name = name;
        this.kind = 0;
        this.selected = false;
    }

    public NamedValue(String name, int start, int end, int kind) {
        this.name = name;
        this.value = name;
        this.selected = false;
        this.rangeStart = start;
        this.rangeEnd = end;
        this.kind = kind;
    }

    /**
     * Returns the string form of this object's value.
     * @return <code>String</code> the value as a string.
     */
    public String toString() {
        return value.toString();
    }

    /**
     * Indicates whether this object is "equal to" the given object.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        else if (obj instanceof NamedValue) {
            return name.equalsIgnoreCase(((NamedValue) obj).name);

        }
        else {
            return name.equalsIgnoreCase(obj.toString());
        }
    }

    public Category asCategory() {
        return (Category) value;
    }

    public Group asGroup() {
        return (Group) value;
    }

}
