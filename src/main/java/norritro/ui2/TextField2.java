/*
 * Keeps an append-only list of lines and paints them from the scroll position down until the
 * canvas height is filled. showText splits the text into lines, appends them, passes the position
 * and new count to any attached scroll bar, and repaints. scrollDown and setScrollPosition only
 * move the first painted line.
 */
package norritro.ui2;

import norritro.ui.Loader;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A view of lines of text from a scroll position on, held by a ScrollPanel beside its ScrollBar.
 */
public class TextField2 extends Canvas
{
    Component focusTarget;
    ScrollBar scrollBar;
    private final Vector lines = new Vector();
    private int position;

    public TextField2() {
        this.setBackground(Color.white);
    }

    /**
     * Adds the lines of text at the end.
     */
    public void showText(final String text) {
        // Splitting drops empty pieces, so "a\n\nb\n" adds only "a" and "b", with no blank lines.
        final Vector added = Loader.split(text, '\n');
        for (int i = 0; i < added.size(); ++i) {
            this.lines.addElement(added.elementAt(i));
        }
        if (this.scrollBar != null) {
            this.scrollBar.setScroll(this.position, this.lines.size());
        }
        this.repaint();
    }

    public int getCount() {
        return this.lines.size();
    }

    public void scrollDown() {
        // Stops at the last line, so at least one line stays in view; setScrollPosition itself
        // neither checks its range nor updates the scroll bar.
        if (this.position < this.lines.size() - 1) {
            this.setScrollPosition(this.position + 1);
        }
    }

    public void setScrollPosition(final int position) {
        this.position = position;
        this.repaint();
    }

    @Override
    public void paint(final Graphics g) {
        final FontMetrics fm = g.getFontMetrics();
        int y = fm.getAscent();
        // y is a baseline, and a line is drawn while its top is above the bottom edge. With height
        // 20, ascent 12 and line height 15, tops 0 and 15 are drawn, and the line at 30 ends the
        // loop.
        for (int i = this.position; i < this.lines.size() && y - fm.getAscent() < this.getSize().height; ++i) {
            g.drawString((String) this.lines.elementAt(i), 2, y);
            y += fm.getHeight();
        }
    }
}
