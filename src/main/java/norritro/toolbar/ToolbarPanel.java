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

  private Vector items;
  private ToolbarMouseListener mouseHandler = new ToolbarMouseListener(this);

  public ToolbarPanel() {
    addMouseListener(mouseHandler);
    addMouseMotionListener(mouseHandler);
    setPreferredSize(new Dimension(0, 30));
  }

  public void setModel(MenuModel model) {
    this.model = model;
    this.items = model.entries;
    doLayout();
    repaint();
  }

  private MenuModel model;

  public void doLayout() {
    super.doLayout();
    int x = 4;
    Rectangle b = new Rectangle();

    if (items == null) {
      return;
    }
    Dimension size = getSize();
    int sz = size.height;
    int b_sz = Resources.getInt(labels[1], 3);
    for (int i = 0; i < items.size(); i++) {
      Object c = items.elementAt(i);

      if (c instanceof FixedSizeComponent) {
        FixedSizeComponent cmp = (FixedSizeComponent) c;
        cmp.setLocation(x, 2);
        x += 4;
        continue;
      }
      ToolbarItem item = (ToolbarItem) c;
      Dimension d = new Dimension(item.icon.getWidth(this), sz);

      d.width += 10;
      item.setBounds(new Rectangle(x, b_sz, d.width, d.height - (b_sz * 2)));
      x += d.width + 2;
    }
    contentEnd = x;
  }

  private int contentEnd;

  public void paintContents(Graphics g) {
    super.paintContents(g);
    if (items == null) {
      return;
    }
    Dimension size = getSize();
    int sz = size.height;
    Dimension d;
    int x = 4;

    for (int i = 0; i < items.size(); i++) {
      Object c = items.elementAt(i);
      if (c instanceof FixedSizeComponent) {
        Color old = g.getColor();
        g.setColor(Color.gray);
        g.drawLine(x, 3, x, sz - 4);
        g.setColor(Color.gray.brighter().brighter());
        g.drawLine(x + 1, 4, x + 1, sz - 3);
        x += 4;

        g.setColor(old);
        continue;
      }
      ToolbarItem item = (ToolbarItem) c;

      Image img = item.icon;

      d = item.bounds.getSize();
      int w = item.icon.getWidth(this);
      int h = item.icon.getHeight(this);
      int drawX = x + ((d.width - w) / 2);
      int drawY = (sz - h) / 2;

      paintItem(g, item);
      g.drawImage(img, drawX, drawY, this);

      x += d.width + 2;
    }
    if (ToolbarMouseListener.getSelected(mouseHandler) != null) {
      g.setFont(Resources.getFont(labels[0]));
      GraphicsHelper.drawText(g, ToolbarMouseListener.getSelected(mouseHandler).label, contentEnd + 4, 0, sz);
    }
  }

  private void paintItem(Graphics g, ToolbarItem item) {
    Rectangle bounds = item.bounds;
    boolean hovered = item.hovered;
    boolean pressed = item.pressed;

    if (hovered) {
      paintTiled(g, bounds, ImageLoader.getActiveButtonImage(), (!pressed ? getBackground() : Color.gray));
    } else if (pressed) {
      paintTiled(g, bounds, ImageLoader.getActiveButtonImage(), Color.gray);
    } else {
      paintTiled(g, bounds, ImageLoader.getButtonImage(), getBackground());
    }
  }

  private void paintTiled(Graphics g, Rectangle bounds, Image raster, Color defaultColor) {
    Dimension sz = bounds.getSize();

    int rectStartX = bounds.getLocation().x;
    int rectStartY = bounds.getLocation().y;

    if (raster == null) {
      Color old = g.getColor();
      g.setColor(defaultColor);
      g.fillRoundRect(rectStartX, rectStartY, sz.width, sz.height, 10, 10);
      g.setColor(old);
      return;
    }
    int t_w = raster.getWidth(this);
    int tsz = raster.getWidth(this) / 3;
    int img_start_x = 0;
    int img_start_y = 0;

    int t_e_w = t_w;
    int t_e_h = raster.getHeight(this);

    int rectEndX = rectStartX + sz.width;
    int rectEndY = rectStartY + sz.height;
    // draws an image, stretching the center to fit the tile width.
    try {
      g.drawImage(raster, rectStartX, rectStartY, rectStartX + tsz, rectEndY, img_start_x, img_start_y, tsz, t_e_h, this);

      g.drawImage(raster, rectStartX + sz.width - tsz, rectStartY, rectEndX, rectEndY, t_w - tsz, img_start_y, t_e_w, t_e_h,
          this);

      g.drawImage(raster, rectStartX + tsz, rectStartY, rectEndX - tsz, rectEndY, tsz, 0, t_e_w - tsz, t_e_h, this);
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  public void handleAction(String label, Hashtable attributes, Rectangle bounds) {
    String label2 = null;
    Hashtable params = new Hashtable();
    params.put("", bounds.getLocation());
    if (label.equals(ToolbarPanel.labels[7])) {
      model.client.execute(null, null, null, ToolbarPanel.labels[2], params);
      return;
    }
    label2 = (String) attributes.get(ToolbarPanel.labels[6]);
    String choiceChoices = (String) attributes.get(ToolbarPanel.labels[4]);
    if (choiceChoices != null) {
      StringTokenizer st = new StringTokenizer(choiceChoices, "");
      String[] choices = new String[st.countTokens()];
      int[] values = new int[choices.length];

      for (int i = 0; i < choices.length; i++) {
        choices[i] = st.nextToken();
        values[i] = i;
      }
      String choiceTitle = (String) attributes.get(ToolbarPanel.labels[5]);
      String[] choice = Dialogs.showChoiceDialog(model.client, choiceTitle, ToolbarPanel.labels[3], choices, values);

      if (choice == null) {
        return;
      }
      label2 = Loader.fillArguments(label2, choice);
    }

    model.client.execute(this, model.source, model.context, label2, params);
  }

  static Vector getItems(ToolbarPanel panel) {
    return panel.items;
  }

  private static String[] labels = { /* 0 */xorDecode(toXorChars("")), /* 1 */xorDecode(toXorChars("")),
      /* 2 */xorDecode(toXorChars("")), /* 3 */xorDecode(toXorChars("")),
      /* 4 */xorDecode(toXorChars("")), /* 5 */xorDecode(toXorChars("")),
      /* 6 */xorDecode(toXorChars("")), /* 7 */xorDecode(toXorChars("")) };

  private static char[] toXorChars(String s) {
    char[] value = s.toCharArray();
    if (value.length == 1) {
      value[0] ^= (char) 0x13;
    }
    return value;
  }

  private static String xorDecode(char[] value) {
    for (int i = 0, len = value.length; i < len; i++) {
      value[i] ^= (char) ((i % 5) == 0 ? 0x0E : (i % 5) == 1 ? 0x59 : (i % 5) == 2 ? 0x1C
          : (i % 5) == 3 ? 0x57 : 0x13);
    }
    return new String(value).intern();
  }

}
