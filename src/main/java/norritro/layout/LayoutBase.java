/*
 * Implements every LayoutManager method as doing nothing, with zero preferred and minimum sizes.
 */
package norritro.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Base of the client's layouts: places nothing and asks for no room.
 */
public class LayoutBase implements LayoutManager
{
    public static int controlFlag = 0;

    public void addLayoutComponent(String name, Component component) {
    }

    public void removeLayoutComponent(Component component) {
    }

    public Dimension preferredLayoutSize(Container container) {
        // A new object each call, so a caller changing it affects no other.
        return new Dimension(0, 0);
    }

    public Dimension minimumLayoutSize(Container container) {
        return new Dimension(0, 0);
    }

    public void layoutContainer(Container container) {
    }
}
