/*
 * Lays visible children left to right in one row, each at its preferred width clamped by optional
 * maximum and minimum widths, and then makes every child as tall as the tallest one. layoutRow
 * serves measurement with apply false and layout with apply true. When the row would not fit the
 * container's width, the width is split evenly instead: FixedSizeComponent children keep their
 * preferred width, and LayoutBase.controlFlag changes how they are placed.
 */
package norritro.layout;

import norritro.toolbar.FixedSizeComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

public class RowLayout extends DirectionalLayout {
    private int gap;
    private int top;
    /**
     * Zero or a negative value turns the width cap off.
     */
    private int maxWidth;
    /**
     * Zero or a negative value turns the width floor off.
     */
    private int minWidth;

    public RowLayout() {
        this(5, 5);
    }

    /**
     * The first argument is the gap and the second the top inset.
     */
    public RowLayout(int gap, int top) {
        this(gap, top, -1);
    }

    public RowLayout(int gap, int top, int width) {
        this(gap, top, width, 0);
    }

    public RowLayout(int gap, int top, int maxWidth, int minWidth) {
        this.gap = gap;
        this.top = top;
        this.maxWidth = maxWidth;
        this.minWidth = minWidth;
    }

    public void layoutContainer(Container container) {
        layoutRow(container, true);
    }

    public Dimension minimumLayoutSize(Container container) {
        return layoutRow(container, false);
    }

    public Dimension preferredLayoutSize(Container container) {
        return layoutRow(container, false);
    }

    /**
     * With gap 5, top 5 and two children of 40x20 and 60x30, nextLeft runs 5, 50, 115 and
     * rowHeight is 30, so the result is 115 by 40, counting the top inset above and below. A
     * container 400 wide leaves 393 available, so the row fits.
     */
    public Dimension layoutRow(Container container, boolean apply) {
        int flag = LayoutBase.controlFlag;
        int ncomponents = container.getComponentCount();
        int rowHeight = 0;
        int nextLeft = this.gap;
        int top = this.top;
        // An empty container reports 0 by 0 and lays nothing out.
        if (ncomponents == 0)
            return new Dimension(0, 0);
        for (int i = 0; i < ncomponents; i++) {
            Component component = container.getComponent(i);
            if (component.isVisible()) {
                Dimension preSize = component.getPreferredSize();
                rowHeight = Math.max(rowHeight, preSize.height);
                int itemWidth = preSize.width;
                if (this.maxWidth > 0 && itemWidth >= this.maxWidth) {
                    itemWidth = this.maxWidth;
                }
                if (minWidth > 0 &&
                        itemWidth < minWidth)
                    itemWidth = minWidth;
                if (apply)
                    component.setBounds(nextLeft, top, itemWidth, preSize.height);
                nextLeft += itemWidth + this.gap;
            }
        }
        Dimension dimension = new Dimension(nextLeft, top + rowHeight + top);
        // One pixel is subtracted per component and matches the one-pixel spacing in the even
        // split below.
        int availableWidth = container.getSize().width - ncomponents - this.gap;
        // Row too wide: share the available width evenly, fixed-size components keep their preferred width
        if (dimension.width >= availableWidth) {
            // In a container 200 wide with 3 components, 192 is available and each share is 64, so
            // plain children land at x 5, 70 and 135.
            int width = availableWidth / ncomponents;
            int left = this.gap;
            if (apply) {
                for (int i = 0; i < ncomponents; i++) {
                    Component component = container.getComponent(i);
                    Rectangle bounds = component.getBounds();
                    // A fixed component takes its preferred width and moves the cursor past it.
                    // With a nonzero flag, the same component is then set again, one step further
                    // right, to the shared width, and the cursor advances a second time.
                    if (component instanceof FixedSizeComponent) {
                        int fixedWidth = component.getPreferredSize().width;
                        component.setBounds(left, bounds.y, fixedWidth, rowHeight);
                        left += fixedWidth + 1;
                        if (flag != 0) {
                            component.setBounds(left, bounds.y, width,
                                    rowHeight);
                            left += width + 1;
                        }
                    } else {
                        component.setBounds(left, bounds.y, width, rowHeight);
                        left += width + 1;
                    }
                }
            }
            // The reported size keeps the container's width with the measured row height.
            Dimension size = container.getSize();
            size.height = dimension.height;
            return size;
        }
        // Fitting row: position and width stay as placed; only the height becomes rowHeight.
        if (apply)
            for (int i = 0; i < ncomponents; i++) {
                Component component = container.getComponent(i);
                Rectangle bounds = component.getBounds();
                component.setBounds(bounds.x, bounds.y, bounds.width, rowHeight);
            }
        return dimension;
    }
}
