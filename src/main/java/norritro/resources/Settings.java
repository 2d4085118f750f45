package norritro.resources;

import norritro.ui.WindowUtil;

import java.awt.Point;
import java.util.Hashtable;

/**
 * The client's settings table: the window bar, the toolbar's items and the popup menus.
 */
public class Settings {
    private static Hashtable table = Resources.loadTable("settings");

    public static String getValue(String key) {
        return (String)table.get(key);
    }

    public static int getInt(String key, int fallback) {
        return Resources.toInt(getValue(key), fallback);
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return Resources.toBoolean(getValue(key), fallback);
    }

    /**
     * The point given as "x,y"; the origin when there is none.
     */
    public static Point getPoint(String key) {
        int[] xy = WindowUtil.splitInts(getValue(key), ',');
        if (xy.length < 2)
            return new Point();
        return new Point(xy[0], xy[1]);
    }
}
