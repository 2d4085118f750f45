package norritro.model;

/**
 * A kind of entry that a NamedValue may hold.
 */
public class Category {
}
