/*
 * Helpers for splitting delimited strings and for filling in numbered placeholders; fillArguments
 * is format applied to a string array.
 */
package norritro.ui;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Splits and fills in strings.
 */
public class Loader
{
    /**
     * The pieces of s between the delimiters; none for null.
     */
    public static Vector split(String s, char delim)
    {
        Vector v = new Vector();
        if (s == null)
        {
            return v;
        }
        // StringTokenizer drops empty pieces: "a,,b" gives two pieces, and ",x" gives just "x".
        StringTokenizer st = new StringTokenizer(s, String.valueOf(delim));
        while (st.hasMoreTokens())
        {
            v.addElement(st.nextToken());
        }
        return v;
    }

    /**
     * Replaces each {0}, {1}, ... in pattern with the argument of that index.
     */
    public static String format(String pattern, Object[] args)
    {
        StringBuffer buffer = new StringBuffer(pattern);
        for (int i = 0; i < args.length; i++)
        {
            String key = new StringBuffer("{").append(i).append('}').toString();
            String value = String.valueOf(args[i]);
            // Placeholders are replaced in index order, so one that an earlier value inserts is
            // still filled by a later index: format("{0}", {"{1}", "x"}) gives "x".
            int index = buffer.indexOf(key);
            while (index != -1)
            {
                buffer.replace(index, index + key.length(), value);
                // The search resumes after the inserted value, so a value that contains its own
                // placeholder is not replaced again.
                index = buffer.indexOf(key, index + value.length());
            }
        }
        return buffer.toString();
    }

    public static String fillArguments(String template, String[] values)
    {
        return format(template, values);
    }
}
