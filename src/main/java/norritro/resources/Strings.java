/*
 * Looks up display strings in a table that Resources.loadTable reads from a path built in the
 * static initializer. load must run before get or formatWith, since both read the table directly.
 * A missing key comes back as the key itself from get but as null from formatWith, which fills in
 * arguments through Loader.format.
 */
package norritro.resources;

import norritro.ui.Loader;

import java.util.Hashtable;

public class Strings {
    private static Hashtable table;
    private static String resourcePath;

    public static void load() {
        try {
            table = Resources.loadTable(resourcePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String get(String key) {
        if (key == null)
            return null;
        String value = (String)table.get(key);
        if (value == null)
            value = key;
        return value;
    }

    public static String format(String key) {
        return formatWith(key, null);
    }

    public static String formatWith(String key, Object[] args) {
        // The key variable is reused to hold the looked-up template.
        if (key == null || (key = (String)table.get(key)) == null)
            return null;
        if (args == null)
            return key;
        key = Loader.format(key, args);
        // When the startsWith test passes, the first character of the formatted text is replaced
        // with character code 3.
        if (key.startsWith(""))
            key = new StringBuffer(String.valueOf('\003')).append(key.substring(1)).toString();
        return key;
    }

    static {
        resourcePath = decodeXor(toXorChars(""));
    }

    private static char[] toXorChars(String arg) {
        char[] carr1 = arg.toCharArray();
        if (carr1.length == 1)
            carr1[0] ^= 0x6a;
        return carr1;
    }

    private static String decodeXor(char[] carr) {
        for (int i = 0; i < carr.length; i++) {
            carr[i] ^= 0xff & (i % 5 == 0 ? 0x30 : i % 5 == 1 ? 0xb : i % 5 == 2 ? 0x65 : i % 5 == 3 ? 0x44 :  0x6a);
        }
        return (new String(carr)).intern();
    }

}
