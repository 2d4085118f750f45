package norritro.ui;

/**
 * Counters shared by the whole client.
 */
public class Globals
{
    public static int modCount = 0;
}
