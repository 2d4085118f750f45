/*
 * Arranges three components supplied by the AppState host to fill the container: a docked panel,
 * an optional top bar and a center component. Both size queries only return the container's
 * current size, read under the AWT tree lock. layoutContainer compares the docked panel's layout
 * constraint with entries of layoutNames to pick top, bottom, right or left placement.
 * LayoutBase.controlFlag shapes control flow: when it is zero, the first matching placement ends
 * the pass; otherwise each later placement whose name also matches runs as well.
 */
package norritro.layout;

import norritro.AppState;
import norritro.ChatPanel;
import norritro.resources.Resources;
import norritro.ui.BufferedPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

public class DockLayout extends LayoutBase
{
    private AppState host;
    /**
     * Height comes from Resources with 22 as fallback, keyed by layoutNames[4]; the static array
     * is built when the class loads, before this instance initializer runs, so it is ready here
     * despite being declared below.
     */
    private int defaultHeight = Resources.getInt(layoutNames[4], 22);
    /**
     * Width cap for the panel when it is docked to the right or left.
     */
    private int sideWidth = 150;
    /**
     * Each entry is built once at class load by passing a literal through toXorChars and then
     * decodeXor.
     */
    private static String[] layoutNames = {
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars(""))
    };

    public DockLayout(AppState host) {
        this.host = host;
    }

    /**
     * The minimum size is just the container's current size, so the layout never asks the
     * container to change size.
     */
    public Dimension minimumLayoutSize(Container container) {
        Dimension size;
        synchronized (container.getTreeLock()) {
            BufferedPanel panel = this.host.getDockedPanel();
            Component bar = this.host.getTopBar();
            panel.getPreferredSize();
            bar.getPreferredSize();
            size = container.getSize();
        }
        return size;
    }

    /**
     * The preferred size is the same as the minimum size: the container's current size.
     */
    public Dimension preferredLayoutSize(Container container) {
        Dimension size;
        synchronized (container.getTreeLock()) {
            BufferedPanel panel = this.host.getDockedPanel();
            Component bar = this.host.getTopBar();
            panel.getPreferredSize();
            bar.getPreferredSize();
            size = container.getSize();
        }
        return size;
    }

    // Places the docked panel above, below, right or left of the center component, as its layout's constraint says
    public void layoutContainer(Container container) {
        // Read once, before taking the lock, so the whole pass sees one value.
        int flag = LayoutBase.controlFlag;
        synchronized (container.getTreeLock()) {
            DirectionalLayout layout = (DirectionalLayout) this.host.getDockedPanel().getLayout();
            String constraint = layout.getConstraint();
            Component center = this.host.getCenterComponent();
            Container bar = this.host.getTopBar();
            ChatPanel panel = this.host.getDockedPanel();
            // The panel's size comes from its own DirectionalLayout rather than from the panel's
            // getPreferredSize.
            Dimension panelSize = layout.preferredLayoutSize(panel);
            Dimension barSize;
            // With no bar and a zero flag, the bar takes a zero size, so every placement below
            // starts at y 0.
            if (bar == null && flag == 0) {
                barSize = new Dimension();
            } else {
                if (bar == null)
                    BufferedPanel.instanceCount += 1;
                barSize = bar.getLayout().preferredLayoutSize(bar);
                // A bar that reports a height of zero or less gets defaultHeight instead.
                if (barSize.height <= 0)
                    barSize.height = this.defaultHeight;
            }
            Dimension size = container.getSize();
            placement: {
                // Top docking in an 800x600 container, with a panel height of 30 and a bar height
                // of 22: the panel spans y 0 to 30, the bar y 30 to 52, and the center starts at y
                // 52 with height 548.
                if (layoutNames[0].equals(constraint)) {
                    if (panelSize.height <= 0)
                        panelSize.height = this.defaultHeight;
                    panel.setBounds(0, 0, size.width, panelSize.height);
                    if (bar != null)
                        bar.setBounds(0, panelSize.height, size.width, barSize.height);
                    center.setBounds(0, panelSize.height + barSize.height, size.width, size.height - (panelSize.height + barSize.height));
                    if (flag == 0)
                        break placement;
                }
                // Bottom docking with the same numbers: the bar sits at y 0, the center at y 22
                // with height 548, and the panel at y 570, flush with the bottom.
                if (layoutNames[3].equals(constraint)) {
                    if (panelSize.height <= 0)
                        panelSize.height = this.defaultHeight;
                    if (bar != null)
                        bar.setBounds(0, 0, size.width, barSize.height);
                    center.setBounds(0, barSize.height, size.width, size.height - (panelSize.height + barSize.height));
                    panel.setBounds(0, size.height - panelSize.height, size.width, panelSize.height);
                    if (flag == 0)
                        break placement;
                }
                // Right docking in an 800x600 container with a preferred panel width of 200 and a
                // bar height of 22: the width is capped to 150, the panel goes at x 650, y 22 with
                // size 150x578, and the center gets 650x578 at y 22.
                if (layoutNames[1].equals(constraint)) {
                    if (panelSize.width > this.sideWidth)
                        panelSize.width = this.sideWidth;
                    if (bar != null)
                        bar.setBounds(0, 0, size.width, barSize.height);
                    panel.setBounds(size.width - panelSize.width, barSize.height, panelSize.width, size.height - barSize.height);
                    center.setBounds(0, barSize.height, size.width - panelSize.width, size.height - barSize.height);
                    if (flag == 0)
                        break placement;
                }
                // Left docking mirrors right docking: the panel sits at x 0 and the center starts
                // at the panel's width.
                if (layoutNames[2].equals(constraint)) {
                    if (panelSize.width > this.sideWidth)
                        panelSize.width = this.sideWidth;
                    if (bar != null)
                        bar.setBounds(0, 0, size.width, barSize.height);
                    panel.setBounds(0, barSize.height, panelSize.width, size.height - barSize.height);
                    center.setBounds(panelSize.width, barSize.height, size.width - panelSize.width, size.height - barSize.height);
                }
            }
        }
    }

    /**
     * Returns the argument's characters and flips the only character with a fixed constant when
     * the argument's length is exactly one.
     */
    private static char[] toXorChars(String arg) {
        char[] carr1 = arg.toCharArray();
        if (carr1.length == 1)
            carr1[0] ^= 0x77;
        return carr1;
    }

    /**
     * XORs each character with one of five key values, chosen by its index mod 5, and interns the
     * resulting string.
     */
    private static String decodeXor(char[] carr) {
        for (int i = 0; i < carr.length; i++) {
            carr[i] ^= 0xff & (i % 5 == 0 ? 0x70 : i % 5 == 1 ? 0x12 : i % 5 == 2 ? 0x1d : i % 5 == 3 ? 0x6d :  0x77);
        }
        return (new String(carr)).intern();
    }

}
