/*
 * A palette button painted as a solid block of its background colour, with its text on top and,
 * while hovered, a two-pixel frame in the inverted colour.
 */
package norritro.toolbar;

import norritro.ui.GraphicsHelper;
import norritro.ui.WindowUtil;
import norritro.ui2.Button;

import java.awt.Dimension;
import java.awt.Graphics;

class ColorSwatchButton extends Button {

  private ColorPalette palette;

  public ColorSwatchButton(ColorPalette palette, String command, String text) {
    super(command, text);
    this.palette = palette;
  }

  @Override
  public void paint(Graphics g) {
    Dimension size = getSize();
    g.setColor(getBackground());
    g.fillRect(0, 0, size.width, size.height);

    // the border
    g.setColor(WindowUtil.invertColor(getBackground()));

    if (hovered) {
      g.setColor(WindowUtil.invertColor(getBackground()));
      for (int i = 0; i < 2; i++) {
        // Nested rectangles inset by 0 and 1 pixel form the two-pixel frame inside the button's
        // bounds.
        g.drawRect(i, i, size.width - (i + i) - 1, size.height - (i + i) - 1);
      }
    }

    GraphicsHelper.drawText(g, getText(), 4, 0, size.height);
  }
}
