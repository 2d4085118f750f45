/*
 * Builds the toolbar's entries from the settings keys toolbar.1, toolbar.2 and onward, read in
 * order. An entry with fewer than two comma-separated fields becomes a fixed-width separator, and
 * any other becomes a ToolbarItem made from its label and key.
 */
package norritro.toolbar;

import norritro.AppState;
import norritro.model.Group;
import norritro.resources.Settings;
import norritro.ui.Loader;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The toolbar's items, read from the settings as toolbar.1, toolbar.2, ...: "key,label", or "-" for a separator.
 */
public class MenuModel {
  public Vector entries = new Vector();
  public AppState client;
  public String source;
  public Group context;

  public MenuModel(AppState client) {
    this.client = client;
    String entry;
    // The first missing number ends the list, so toolbar.3 is never read if toolbar.2 is absent.
    for (int i = 1; (entry = Settings.getValue("toolbar." + i)) != null; i++) {
      Vector fields = Loader.split(entry, ',');
      if (fields.size() < 2) {
        entries.addElement(new FixedSizeComponent());
      } else {
        entries.addElement(new ToolbarItem((String) fields.elementAt(1), new Hashtable(), (String) fields.elementAt(0)));
      }
    }
  }
}
