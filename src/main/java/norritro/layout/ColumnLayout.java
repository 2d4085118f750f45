/*
 * Stacks a container's visible children top to bottom in one column, each at its preferred height,
 * capped when maxHeight is positive, and then gives every child the widest preferred width, capped
 * when maxWidth is set. A single method, layoutColumn, serves the size queries with apply false
 * and the real layout with apply true. When the measured column would not fit the container's
 * height, the children are instead given equal shares of that height.
 */
package norritro.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

public class ColumnLayout extends DirectionalLayout {
    private int left;
    private int gap;
    /**
     * Per-child height cap; zero or a negative value turns it off.
     */
    private int maxHeight;
    /**
     * -1 means no width cap; only the four-argument constructor sets another value.
     */
    private int maxWidth = -1;

    public ColumnLayout() {
        // Defaults are a left inset of 5 and a gap of 5, with no height or width cap.
        this(5, 5);
    }

    public ColumnLayout(int left, int gap) {
        this(left, gap, -1);
    }

    public ColumnLayout(int left, int gap, int maxHeight) {
        this.left = left;
        this.gap = gap;
        this.maxHeight = maxHeight;
    }

    public ColumnLayout(int left, int gap, int maxHeight, int maxWidth) {
        this.left = left;
        this.gap = gap;
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
    }

    public void layoutContainer(Container container) {
        layoutColumn(container, true);
    }

    public Dimension minimumLayoutSize(Container container) {
        return layoutColumn(container, false);
    }

    public Dimension preferredLayoutSize(Container container) {
        return layoutColumn(container, false);
    }

    /**
     * With left 5, gap 5 and two visible children of 40x20 and 60x30, nextTop runs 5, 30, 65 and
     * columnWidth is 60, so the result is 70 by 65. In a container 200 high, availableHeight is
     * 193, so the column fits and the children only get width 60.
     */
    public Dimension layoutColumn(Container container, boolean apply) {
        int ncomponents = container.getComponentCount();
        int left = this.left;
        int nextTop = this.gap;
        int columnWidth = 0;
        // An empty container reports 60 by 0 and lays nothing out.
        if (ncomponents == 0)
            return new Dimension(60, 0);
        for (int i = 0; i < ncomponents; i++) {
            Component component = container.getComponent(i);
            if (component.isVisible()) {
                Dimension preSize = component.getPreferredSize();
                int itemHeight = preSize.height;
                columnWidth = Math.max(columnWidth, preSize.width);
                if (!(maxWidth == -1)) {
                    // The cap applies to the running maximum, so it bounds the final column width.
                    columnWidth = Math.min(columnWidth, maxWidth);
                }
                if (this.maxHeight > 0 && itemHeight >= this.maxHeight)
                    itemHeight = this.maxHeight;
                if (apply) {
                    // This first pass uses the child's own preferred width; the passes below
                    // replace it with columnWidth.
                    component.setBounds(left, nextTop, preSize.width,
                            itemHeight);
                }
                nextTop += itemHeight + gap;
            }
        }
        Dimension minSize = new Dimension(left + columnWidth + gap, nextTop);
        // One pixel is subtracted per component, invisible ones included, and matches the
        // one-pixel spacing used in the shared-height loop.
        int availableHeight = container.getSize().height - ncomponents - gap;
        // Column too tall: share the available height evenly
        if (minSize.height >= availableHeight) {
            // With a container 100 high, 3 components and gap 5, availableHeight is 92 and each
            // share is 30; the loop below reuses the variable left as the running y, giving y 5,
            // 36 and 67.
            int sharedHeight = availableHeight / ncomponents;
            left = this.gap;
            if (apply) {
                for (int i = 0; i < ncomponents; i++) {
                    Component component = container.getComponent(i);
                    Rectangle bounds = component.getBounds();
                    component.setBounds(bounds.x, left, columnWidth, sharedHeight);
                    left += sharedHeight + 1;
                }
            }
            // The reported size keeps the container's current height with the measured width, so
            // it asks for no extra height.
            Dimension size = container.getSize();
            size.width = minSize.width;
            minSize = size;
        } else if (apply)
            for (int i = 0; i < ncomponents; i++) {
                Component component = container.getComponent(i);
                Rectangle bounds = component.getBounds();
                component.setBounds(bounds.x, bounds.y, columnWidth, bounds.height);
            }
        return minSize;
    }
}
