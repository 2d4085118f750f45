/*
 * Draws a horizontal toolbar from a menu model's entries and runs their commands. setModel stores
 * the model and its entries, then doLayout walks them left to right, giving each separator four
 * pixels and each item a rectangle ten pixels wider than its icon, and records where the content
 * ends. paintContents repeats the same walk to draw separators, button backgrounds and centred
 * icons, then the selected item's label after the content. The shared ToolbarMouseListener sets
 * hover and press flags and calls handleAction, which may first ask the user to pick from a choice
 * list.
 */
package norritro.toolbar;

import norritro.resources.ImageLoader;
import norritro.resources.Resources;
import norritro.ui.Dialogs;
import norritro.ui.GraphicsHelper;
import norritro.ui.Loader;
import norritro.ui2.MenuPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The top Toolbar UI
 *
 */

public class ToolbarPanel extends MenuPanel implements ComponentListener {

  /**
   * The model's own entries Vector, holding ToolbarItem and FixedSizeComponent objects.
   */
  private Vector items;
  /**
   * One instance handles both button and motion events so they share a single selection.
   */
  private ToolbarMouseListener mouseHandler = new ToolbarMouseListener(this);

  public ToolbarPanel() {
    addMouseListener(mouseHandler);
    addMouseMotionListener(mouseHandler);
    setPreferredSize(new Dimension(0, 30));
  }

  public void setModel(MenuModel model) {
    this.model = model;
    // Layout runs before any repaint because item bounds stay null until doLayout sets them.
    this.items = model.entries;
    doLayout();
    repaint();
  }

  private MenuModel model;

  public void doLayout() {
    super.doLayout();
    int x = 4;

    if (items == null) {
      return;
    }
    Dimension size = getSize();
    int height = size.height;
    // The inset, read from resources with 3 as default, applies above and below each button: a
    // 30-pixel panel with border 3 gives 24-pixel buttons at y 3.
    int border = Resources.getInt(labels[1], 3);
    for (int i = 0; i < items.size(); i++) {
      Object c = items.elementAt(i);

      if (c instanceof FixedSizeComponent) {
        FixedSizeComponent separator = (FixedSizeComponent) c;
        separator.setLocation(x, 2);
        x += 4;
        continue;
      }
      ToolbarItem item = (ToolbarItem) c;
      // A 16-pixel icon gives a 26-pixel button, and the next entry starts 28 pixels further
      // right.
      Dimension d = new Dimension(item.icon.getWidth(this), height);

      d.width += 10;
      item.setBounds(new Rectangle(x, border, d.width, d.height - (border * 2)));
      x += d.width + 2;
    }
    // Remembered so the selected item's label can be drawn just after the last button.
    contentEnd = x;
  }

  private int contentEnd;

  public void paintContents(Graphics g) {
    super.paintContents(g);
    if (items == null) {
      return;
    }
    Dimension size = getSize();
    int height = size.height;
    Dimension d;
    // This walk must advance x exactly as doLayout does, or icons would be drawn away from their
    // button backgrounds.
    int x = 4;

    for (int i = 0; i < items.size(); i++) {
      Object c = items.elementAt(i);
      if (c instanceof FixedSizeComponent) {
        Color old = g.getColor();
        g.setColor(Color.gray);
        // A gray line next to a lighter one draws the separator as a groove.
        g.drawLine(x, 3, x, height - 4);
        g.setColor(Color.gray.brighter().brighter());
        g.drawLine(x + 1, 4, x + 1, height - 3);
        x += 4;

        g.setColor(old);
        continue;
      }
      ToolbarItem item = (ToolbarItem) c;

      d = item.bounds.getSize();
      int w = item.icon.getWidth(this);
      int h = item.icon.getHeight(this);
      // Centres the icon across the button's width and the full panel height: a 16-pixel icon in a
      // 26-pixel button is offset 5 pixels.
      int drawX = x + ((d.width - w) / 2);
      int drawY = (height - h) / 2;

      // Background first so the icon is painted over it.
      paintItem(g, item);
      g.drawImage(item.icon, drawX, drawY, this);

      x += d.width + 2;
    }
    if (ToolbarMouseListener.getSelected(mouseHandler) != null) {
      g.setFont(Resources.getFont(labels[0]));
      GraphicsHelper.drawText(g, ToolbarMouseListener.getSelected(mouseHandler).label, contentEnd + 4, 0, height);
    }
  }

  private void paintItem(Graphics g, ToolbarItem item) {
    Rectangle bounds = item.bounds;
    boolean hovered = item.hovered;
    boolean pressed = item.pressed;

    // Hover without press uses the active image with the background colour as fallback; any press
    // uses gray as fallback; otherwise the normal button image is used.
    if (hovered) {
      paintTiled(g, bounds, ImageLoader.getActiveButtonImage(), (!pressed ? getBackground() : Color.gray));
    } else if (pressed) {
      paintTiled(g, bounds, ImageLoader.getActiveButtonImage(), Color.gray);
    } else {
      paintTiled(g, bounds, ImageLoader.getButtonImage(), getBackground());
    }
  }

  /**
   * Draws the image in three slices: the left and right thirds as fixed-width caps and the middle
   * third stretched between them; a 30-pixel image gives 10-pixel caps, so a 26-pixel button gets
   * a 6-pixel middle.
   */
  private void paintTiled(Graphics g, Rectangle bounds, Image raster, Color defaultColor) {
    Dimension size = bounds.getSize();

    int rectStartX = bounds.getLocation().x;
    int rectStartY = bounds.getLocation().y;

    // With no image, a rounded rectangle in the fallback colour is filled and the previous colour
    // restored.
    if (raster == null) {
      Color old = g.getColor();
      g.setColor(defaultColor);
      g.fillRoundRect(rectStartX, rectStartY, size.width, size.height, 10, 10);
      g.setColor(old);
      return;
    }
    int imageWidth = raster.getWidth(this);
    int capWidth = imageWidth / 3;
    int imageHeight = raster.getHeight(this);

    int rectEndX = rectStartX + size.width;
    int rectEndY = rectStartY + size.height;
    // draws an image, stretching the center to fit the tile width.
    try {
      g.drawImage(raster, rectStartX, rectStartY, rectStartX + capWidth, rectEndY, 0, 0, capWidth, imageHeight, this);

      g.drawImage(raster, rectStartX + size.width - capWidth, rectStartY, rectEndX, rectEndY, imageWidth - capWidth, 0, imageWidth, imageHeight,
          this);

      g.drawImage(raster, rectStartX + capWidth, rectStartY, rectEndX - capWidth, rectEndY, capWidth, 0, imageWidth - capWidth, imageHeight, this);
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  public void handleAction(String label, Hashtable attributes, Rectangle bounds) {
    // The button's location travels with every command under a fixed key.
    Hashtable params = new Hashtable();
    params.put("", bounds.getLocation());
    // One special label sends a fixed command with null target, source and context instead of
    // reading the item's attributes.
    if (label.equals(labels[7])) {
      model.client.execute(null, null, null, labels[2], params);
      return;
    }
    String command = (String) attributes.get(labels[6]);
    String choiceList = (String) attributes.get(labels[4]);
    // The choice list is split into tokens, each paired with its index, and shown in a dialog
    // titled by another attribute; a null result means the user cancelled, otherwise the chosen
    // values are filled into the command template.
    if (choiceList != null) {
      StringTokenizer st = new StringTokenizer(choiceList, "");
      String[] choices = new String[st.countTokens()];
      int[] values = new int[choices.length];

      for (int i = 0; i < choices.length; i++) {
        choices[i] = st.nextToken();
        values[i] = i;
      }
      String choiceTitle = (String) attributes.get(labels[5]);
      String[] choice = Dialogs.showChoiceDialog(model.client, choiceTitle, labels[3], choices, values);

      if (choice == null) {
        return;
      }
      command = Loader.fillArguments(command, choice);
    }

    // Runs the command with this panel as target and the model's source and context.
    model.client.execute(this, model.source, model.context, command, params);
  }

  /**
   * Lets the mouse listener hit-test the same list the panel lays out.
   */
  static Vector getItems(ToolbarPanel panel) {
    return panel.items;
  }

  private static String[] labels = { /* 0 */xorDecode(toXorChars("")), /* 1 */xorDecode(toXorChars("")),
      /* 2 */xorDecode(toXorChars("")), /* 3 */xorDecode(toXorChars("")),
      /* 4 */xorDecode(toXorChars("")), /* 5 */xorDecode(toXorChars("")),
      /* 6 */xorDecode(toXorChars("")), /* 7 */xorDecode(toXorChars("")) };

  /**
   * A one-character input has that character XORed with a fixed value; any other length passes
   * through unchanged.
   */
  private static char[] toXorChars(String s) {
    char[] value = s.toCharArray();
    if (value.length == 1) {
      value[0] ^= (char) 0x13;
    }
    return value;
  }

  /**
   * XORs each character in place with one of five values picked by its index modulo 5, then
   * interns the result.
   */
  private static String xorDecode(char[] value) {
    for (int i = 0, len = value.length; i < len; i++) {
      value[i] ^= (char) ((i % 5) == 0 ? 0x0E : (i % 5) == 1 ? 0x59 : (i % 5) == 2 ? 0x1C
          : (i % 5) == 3 ? 0x57 : 0x13);
    }
    return new String(value).intern();
  }

}
