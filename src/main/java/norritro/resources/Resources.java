/*
 * Loads properties tables found beside this class and serves the "defaults" table through typed
 * getters, each of which returns the caller's fallback when a key is missing or its text does not
 * parse. The settings table's getters reuse loadTable and the package-level toInt and toBoolean
 * helpers.
 */
package norritro.resources;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The client's defaults table, and the loading of its tables.
 */
public class Resources {
    /**
     * Read once when the class initializes; if defaults.properties is absent, every getter gives
     * its fallback and getFont gives the plain Dialog font.
     */
    private static Hashtable defaults = loadTable("defaults");

    /**
     * Loads the properties resource of that name beside this class; a missing one gives an empty table.
     */
    public static Hashtable loadTable(String path) {
        Properties table = new Properties();
        // A relative name resolves inside this class's package, so "defaults" means
        // defaults.properties next to Resources.
        InputStream in = Resources.class.getResourceAsStream(path + ".properties");
        if (in == null)
            return table;
        try {
            table.load(in);
            in.close();
        } catch (IOException e) {
            // Keys parsed before a read error stay in the returned table.
            e.printStackTrace();
        }
        return table;
    }

    public static String getDefaultValue(String key) {
        return (String)defaults.get(key);
    }

    public static int getInt(String key, int fallback) {
        return toInt(getDefaultValue(key), fallback);
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return toBoolean(getDefaultValue(key), fallback);
    }

    public static Color getColor(String key, Color fallback) {
        String value = getDefaultValue(key);
        if (value == null)
            return fallback;
        try {
            // Color.decode takes forms such as "#FF0000", "0xFF0000" or plain decimal; any other
            // text falls back.
            return Color.decode(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The font named by key as "name-style-size", else a plain default font.
     */
    public static Font getFont(String key) {
        String value = getDefaultValue(key);
        if (value == null)
            return new Font("Dialog", Font.PLAIN, 12);
        return Font.decode(value);
    }

    static int toInt(String value, int fallback) {
        try {
            // A missing key makes trim throw NullPointerException, so both null and malformed text
            // reach the fallback: " 42 " gives 42, and "4x" or null gives fallback.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static boolean toBoolean(String value, boolean fallback) {
        if (value == null)
            return fallback;
        // A present value is never the fallback: only "true", in any case, gives true, so "yes"
        // gives false.
        return Boolean.valueOf(value.trim()).booleanValue();
    }
}
