/*
 * Holds one toolbar button's label, attributes, icon, tooltip and screen bounds, plus hover and
 * press flags that the mouse listener sets and the panel reads when painting. The icon and tooltip
 * are looked up by key at construction, and the label serves as tooltip when no string exists for
 * the key.
 */
package norritro.toolbar;

import norritro.resources.ImageLoader;
import norritro.resources.Strings;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * A single button in the Toolbar UI.
 *
 */
public class ToolbarItem {
  /**
   * Written directly by ToolbarMouseListener and read by ToolbarPanel.paintItem.
   */
  public boolean pressed;
  public boolean hovered;
  String label;
  String key;

  Image icon;

  Hashtable attributes;

  /**
   * Null until ToolbarPanel.doLayout runs; hit-testing and painting both depend on it.
   */
  Rectangle bounds;

  String tooltip;

  public ToolbarItem(String label, Hashtable attributes, String key) {
    this.label = label;
    this.attributes = attributes;
    this.key = key;
    this.icon = ImageLoader.getImage(key);
    this.tooltip = Strings.get(key);
    if (tooltip == null) {
      tooltip = this.label;
    }
  }

  public void setBounds(Rectangle r) {
    this.bounds = r;
  }

  /**
   * Debug text holding the label, hover flag, press flag and bounds, joined by the label strings
   * below.
   */
  public String toString() {
    return new StringBuffer("").append(label).append(/* 0*/labels[0]).append(hovered).append(/* 2*/labels[2])
        .append(pressed).append(/* 1*/labels[1]).append(bounds).append("").toString();
  }

  private static String[] labels = { /* 0 */decode(toChars("")), /* 1 */decode(toChars("")),
      /* 2 */decode(toChars("")) };

  /**
   * A one-character input has that character XORed with a fixed value; any other length passes
   * through unchanged.
   */
  private static char[] toChars(String s) {
    char[] value = s.toCharArray();
    if (value.length == 1) {
      value[0] ^= (char) 0x01;
    }
    return value;
  }

  /**
   * XORs each character in place with one of five values picked by its index modulo 5, then
   * interns the result.
   */
  private static String decode(char[] value) {
    for (int i = 0, len = value.length; i < len; i++) {
      value[i] ^= (char) ((i % 5) == 0 ? 0x69 : (i % 5) == 1 ? 0x42 : (i % 5) == 2 ? 0x17
          : (i % 5) == 3 ? 0x4C : 0x01);
    }
    return new String(value).intern();
  }

}
