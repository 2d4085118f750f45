/*
 * Tracks which toolbar item is under the mouse and fires its action on release. Moves and presses
 * hit-test the panel's item list through itemAt and pass the result to select, which moves the
 * hovered flag from the old item to the new one. A press also sets the pressed flag; release calls
 * the panel's handleAction for the selected item and clears both flags. The panel reads the
 * current selection through getSelected to draw its label.
 */
package norritro.toolbar;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class ToolbarMouseListener extends MouseAdapter implements MouseMotionListener {

  private ToolbarPanel panel;
  /**
   * The item under the pointer, or null; its hovered flag stays true while it is selected.
   */
  private ToolbarItem selected;

  @Override
  public final void mouseExited(MouseEvent e) {
    // Leaving the panel clears both flags and drops the selection so nothing stays highlighted.
    if (selected == null) {
      return;
    }
    selected.hovered = false;
    selected.pressed = false;
    selected = null;
    panel.repaint();
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    if (ToolbarPanel.getItems(panel) == null) {
      return;
    }
    ToolbarItem item = itemAt(e.getPoint());
    select(item);
    if (selected == null) {
      return;
    }
    selected.hovered = true;
    selected.pressed = true;
    panel.repaint();
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
    // Because mouseDragged does nothing, the item chosen on press is still the one acted on here
    // unless the pointer left the panel; the selection itself is kept after release.
    if (selected == null) {
      return;
    }
    panel.handleAction(selected.label, selected.attributes, selected.bounds);
    selected.hovered = false;
    selected.pressed = false;
    panel.repaint();
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
   */
  public void mouseDragged(MouseEvent e) {
  }

  private ToolbarItem itemAt(Point pt) {
    for (int i = 0; i < ToolbarPanel.getItems(panel).size(); i++) {
      Object c = ToolbarPanel.getItems(panel).elementAt(i);
      // Separators are never hit-tested.
      if (c instanceof FixedSizeComponent) {
        continue;
      }
      ToolbarItem item = (ToolbarItem) c;
      // Needs bounds set by the panel's layout; the first matching item in list order wins.
      if (item.bounds.contains(pt)) {
        return item;
      }
    }
    return null;
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
   */
  public void mouseMoved(MouseEvent e) {
    if (ToolbarPanel.getItems(panel) == null) {
      return;
    }
    ToolbarItem item = itemAt(e.getPoint());
    select(item);
  }

  /**
   * Null clears any current hover; otherwise the hovered flag moves from the previous item to the
   * new one, repainting in both cases except when nothing changed from null.
   */
  private void select(ToolbarItem item) {
    if (item == null) {
      if (selected == null) {
        return;
      }
      selected.hovered = false;
      selected = null;
      panel.repaint();
      return;
    }

    if (selected == null) {
      selected = item;
      item.hovered = true;
    } else {
      selected.hovered = false;
      item.hovered = true;
      selected = item;
    }
    panel.repaint();
  }

  ToolbarMouseListener(ToolbarPanel panel) {
    this.panel = panel;
  }

  static ToolbarItem getSelected(ToolbarMouseListener listener) {
    return listener.selected;
  }
}
