/*
 * A hand-drawn vertical scroll bar: an up arrow at the top, a down arrow at the bottom and a
 * 14-pixel thumb between them, tracking an integer position from 0 to range minus 1. Clicks, thumb
 * drags and held arrow presses change the position, and each change reaches the enclosing
 * ScrollPanel through notifyParent, which moves its text field. Holding an arrow starts a
 * ReconnectThread built on this object, whose run loop keeps stepping until the mouse is released.
 * The hit rectangles are moved in paint, so hit tests follow the layout of the last paint.
 */
package norritro.ui2;

import norritro.resources.ImageLoader;
import norritro.resources.Resources;
import norritro.ui.ReconnectThread;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ScrollBar extends Canvas implements MouseListener, MouseMotionListener, Runnable, ComponentListener
{
    /**
     * Current step, kept between 0 and range minus 1 by the mouse and repeat paths; setScroll and
     * setPosition store their argument unchecked.
     */
    private int position;
    private int range;
    /**
     * Divides the bar height to get the page step; ScrollPanel passes its field's font row height,
     * so one page is about as many steps as rows fit in the bar.
     */
    private final int pageDivisor;
    private final Color trackColor;
    /**
     * The height of 43 is the 14-pixel up arrow plus the 14-pixel thumb plus the 15-pixel strip
     * for the down arrow, so the thumb always has room to be drawn.
     */
    private final Dimension preferredSize = new Dimension(15, 43);
    private final Rectangle upArrowRect = new Rectangle(0, 0, 15, 14);
    /**
     * Starts at the top and only moves to height minus 15 in paint.
     */
    private final Rectangle downArrowRect = new Rectangle(0, 0, 15, 14);
    private final Rectangle thumbRect = new Rectangle(0, 0, 15, 14);
    private final Rectangle trackRect = new Rectangle(0, 14, 15, 2);
    /**
     * Offscreen image that paint draws into; dropped on resize and invalidate so the next paint
     * recreates it at the current size.
     */
    private Image buffer;
    private int scrollDelta;
    private boolean dragging;
    private Image upImage;
    private Image downImage;
    private Image thumbImage;
    /**
     * 0 means the up arrow is hovered, 1 the down arrow, 2 the thumb, 3 none of them.
     */
    private int hoverState;
    /**
     * Component that gets focus back when the mouse is released, so scrolling does not leave focus
     * on the bar.
     */
    private Component focusTarget;
    private ReconnectThread repeatTask;
    private static String trackColorKey;
    
    public ScrollBar(int pageDivisor) {
        this.pageDivisor = pageDivisor;
        this.position = 0;
        this.range = 1;
        this.dragging = false;
        this.trackColor = Resources.getColor(ScrollBar.trackColorKey, new Color(222, 222, 222));
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.upImage = ImageLoader.getUpArrow();
        this.downImage = ImageLoader.getDownArrow();
        this.thumbImage = ImageLoader.getThumb();
        this.addComponentListener(this);
    }
    
    @Override
    public void componentResized(final ComponentEvent e) {
        // The old buffer has the old size; clearing it makes getBuffer build a new one.
        this.buffer = null;
    }
    
    @Override
    public void componentHidden(final ComponentEvent e) {
    }
    
    @Override
    public void componentMoved(final ComponentEvent e) {
    }
    
    @Override
    public void componentShown(final ComponentEvent e) {
    }
    
    @Override
    public void mouseClicked(final MouseEvent ev) {
        if (this.upArrowRect.contains(ev.getX(), ev.getY())) {
            if (this.position > 0) {
                --this.position;
                this.repaint();
                this.notifyParent();
            }
        }
        else if (this.downArrowRect.contains(ev.getX(), ev.getY())) {
            if (this.position < this.range - 1) {
                ++this.position;
                this.repaint();
                this.notifyParent();
            }
        }
        else if (this.trackRect.contains(ev.getX(), ev.getY()) && this.range > 1) {
            // A click above the thumb pages up and one below it pages down; a click on the thumb
            // itself does nothing. With height 150 and divisor 15 a page is 10 positions, clamped
            // at 0 or range minus 1.
            if (ev.getY() < this.thumbRect.y) {
                this.position -= this.getSize().height / this.pageDivisor;
                if (this.position < 0) {
                    this.position = 0;
                }
                this.repaint();
                this.notifyParent();
            }
            else if (ev.getY() > this.thumbRect.y + 14) {
                this.position += this.getSize().height / this.pageDivisor;
                if (this.position > this.range - 1) {
                    this.position = this.range - 1;
                }
                this.repaint();
                this.notifyParent();
            }
        }
    }
    
    @Override
    public void mousePressed(final MouseEvent ev) {
        final Point p = ev.getPoint();
        if (this.upArrowRect.contains(p)) {
            // Cancels any earlier repeat task first so that only one thread steps the position at
            // a time.
            this.restartRepeat();
            this.startRepeat(-1);
            return;
        }
        if (this.downArrowRect.contains(p)) {
            this.restartRepeat();
            this.startRepeat(1);
            return;
        }
        if (this.thumbRect.contains(p)) {
            this.dragging = true;
        }
    }
    
    @Override
    public void mouseDragged(final MouseEvent ev) {
        if (!this.dragging) {
            return;
        }
        final int lastPosition = this.range - 1;
        // Subtracts the up arrow height so that the pointer at the top of the track maps to
        // position 0.
        final int thumbY = ev.getY() - 14;
        final int thumbTravel = this.getSize().height - 43;
        if (thumbTravel <= 0) {
            return;
        }
        // Inverts the paint formula: with height 143 the travel is 100, and for range 11 a pointer
        // at y 64 gives 10 times 50 over 100, position 5.
        final int position = lastPosition * thumbY / thumbTravel;
        if (position == this.position) {
            return;
        }
        // Positions outside 0 to range minus 1 are ignored, not clamped, so dragging past either
        // end leaves the last valid position.
        if (position < 0) {
            return;
        }
        if (position >= this.range) {
            return;
        }
        this.position = position;
        this.repaint();
        this.notifyParent();
    }
    
    @Override
    public void mouseReleased(final MouseEvent ev) {
        this.dragging = false;
        this.stopRepeat();
        if (this.focusTarget != null) {
            this.focusTarget.requestFocus();
        }
    }
    
    @Override
    public void mouseEntered(final MouseEvent ev) {
        this.updateHover(ev);
    }
    
    @Override
    public void mouseExited(final MouseEvent ev) {
        this.updateHover(ev);
    }
    
    @Override
    public void mouseMoved(final MouseEvent ev) {
        this.updateHover(ev);
    }
    
    public void updateHover(final MouseEvent ev) {
        final Point p = ev.getPoint();
        if (this.upArrowRect.contains(p)) {
            // Returning when the state is unchanged avoids reloading images and repainting on
            // every mouse move inside the same part.
            if (this.hoverState == 0) {
                return;
            }
            this.hoverState = 0;
            this.upImage = ImageLoader.getUpArrowHover();
            this.downImage = ImageLoader.getDownArrow();
            this.thumbImage = ImageLoader.getThumb();
            this.repaint();
        }
        else if (this.downArrowRect.contains(p)) {
            if (this.hoverState == 1) {
                return;
            }
            this.hoverState = 1;
            this.upImage = ImageLoader.getUpArrow();
            this.downImage = ImageLoader.getDownArrowHover();
            this.thumbImage = ImageLoader.getThumb();
            this.repaint();
        }
        else if (this.thumbRect.contains(p)) {
            if (this.hoverState == 2) {
                return;
            }
            this.hoverState = 2;
            this.upImage = ImageLoader.getUpArrow();
            this.downImage = ImageLoader.getDownArrow();
            this.thumbImage = ImageLoader.getThumbHover();
            this.repaint();
        }
        else {
            if (this.hoverState == 3) {
                return;
            }
            this.hoverState = 3;
            this.upImage = ImageLoader.getUpArrow();
            this.downImage = ImageLoader.getDownArrow();
            this.thumbImage = ImageLoader.getThumb();
            this.repaint();
        }
    }
    
    private void startRepeat(final int direction) {
        this.setDelta(direction);
        // The delta must be set before start, since run reads it on each step.
        this.repeatTask.start();
    }
    
    private void restartRepeat() {
        if (this.repeatTask != null) {
            // Cancelling and dropping the task lets the repeat loop stop and lets a later press
            // start a fresh one.
            this.repeatTask.cancel();
            this.repeatTask = null;
        }
        this.repeatTask = new ReconnectThread(this);
    }
    
    private void stopRepeat() {
        if (this.repeatTask == null) {
            return;
        }
        this.repeatTask.cancel();
        this.repeatTask = null;
    }
    
    public void scrollUp() {
        if (this.position <= 0) {
            return;
        }
        --this.position;
        this.repaint();
        this.notifyParent();
    }
    
    public void scrollDown() {
        if (this.position >= this.range - 1) {
            return;
        }
        ++this.position;
        this.repaint();
        this.notifyParent();
    }
    
    /**
     * Requires the parent to be a ScrollPanel; the cast fails for any other container.
     */
    public void notifyParent() {
        ((ScrollPanel)this.getParent()).scrollToBar();
    }
    
    @Override
    public void paint(final Graphics g) {
        final Graphics bufferGraphics = this.getBuffer().getGraphics();
        bufferGraphics.setColor(this.trackColor);
        final int height = this.getSize().height;
        // Fills the track between the arrows, 14 pixels from the top to 15 from the bottom, which
        // is why the track rectangle's height is height minus 29.
        bufferGraphics.fillRect(0, 14, 15, height - 29);
        this.trackRect.setSize(15, height - 29);
        bufferGraphics.drawImage(this.upImage, 0, 0, this);
        bufferGraphics.drawImage(this.downImage, 0, height - 15, this);
        this.downArrowRect.setLocation(0, height - 15);
        int y = 0;
        // A range of 0 or less draws no thumb and a range of 1 pins it at the top; otherwise the
        // thumb y is position times (height minus 43) over (range minus 1), plus 14. With height
        // 143, range 11 and position 5, that is 5 times 100 over 10 plus 14, so 64.
        if (this.range > 0) {
            if (this.range <= 1) {
                y = 14;
            }
            else {
                y = this.position * (height - 43) / (this.range - 1) + 14;
            }
            this.thumbRect.setLocation(0, y);
            bufferGraphics.drawImage(this.thumbImage, 0, y, this);
        }
        // Copying the finished buffer in one call, together with update skipping the clear, keeps
        // the bar from flickering.
        g.drawImage(this.getBuffer(), 0, 0, this);
        bufferGraphics.dispose();
    }
    
    protected Image getBuffer() {
        if (this.buffer == null) {
            final Dimension dim = this.getSize();
            this.buffer = this.createImage(dim.width, dim.height);
        }
        return this.buffer;
    }
    
    @Override
    public void update(final Graphics g) {
        this.paint(g);
    }
    
    /**
     * Unlike setPosition this does not call notifyParent, so it can sync the bar from the field
     * without moving the field again.
     */
    public void setScroll(final int position, final int range) {
        this.position = position;
        this.range = range;
        this.repaint();
    }
    
    public void setPosition(final int position) {
        this.position = position;
        this.repaint();
        this.notifyParent();
    }
    
    public int getPosition() {
        return this.position;
    }
    
    public int getRange() {
        return this.range;
    }
    
    public void setDelta(final int delta) {
        this.scrollDelta = delta;
    }
    
    public void setRange(final int range) {
        this.range = range;
        this.repaint();
    }
    
    @Override
    public Dimension getPreferredSize() {
        // Returns the field itself, so a caller that changes it changes this bar's preferred and
        // minimum size.
        return this.preferredSize;
    }
    
    @Override
    public Dimension getMinimumSize() {
        return this.preferredSize;
    }
    
    public void setFocusTarget(final Component target) {
        this.focusTarget = target;
    }
    
    // Steps the position by scrollDelta every 150 ms while the repeat task keeps running.
    @Override
    public void run() {
        // When the flag is set the first pass skips the running check; every later pass needs the
        // current ReconnectThread to still be running and not interrupted.
        boolean skipCheck = ImagePanel.defaultFlag;
        while (skipCheck || (((ReconnectThread) Thread.currentThread()).running && !Thread.currentThread().isInterrupted())) {
            skipCheck = false;
            try {
                Thread.sleep(150L);
            }
            catch (InterruptedException ignored) {
                // An interrupt during the sleep ends the loop at once.
                return;
            }
            // Steps only while the move stays inside 0 to range minus 1, so at either end the loop
            // keeps sleeping without changing the position.
            if (this.scrollDelta > 0 && this.position < this.range - 1 || this.scrollDelta < 0 && this.position > 0) {
                this.position += this.scrollDelta;
                this.repaint();
                this.notifyParent();
            }
        }
    }
    
    @Override
    public void invalidate() {
        // Resets the buffer and all three images to their normal, non-hover state before the
        // layout is redone.
        this.buffer = null;
        this.upImage = ImageLoader.getUpArrow();
        this.downImage = ImageLoader.getDownArrow();
        this.thumbImage = ImageLoader.getThumb();
        super.invalidate();
    }
    
    private static char[] toXorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            final char[] array = chars;
            array[0] ^= 0x2E;
        }
        return chars;
    }
    
    private static String xorDecode(final char[] chars) {
        for (int length = chars.length, i = 0; i < length; ++i) {
            final char[] array = chars;
            final int n = i;
            array[n] ^= (char)((i % 5 == 0) ? '\u0062' : ((i % 5 == 1) ? '\u0016' : ((i % 5 == 2) ? '\u0028' : ((i % 5 == 3) ? '\t' : '.'))));
        }
        return new String(chars).intern();
    }
    
    static {
        ScrollBar.trackColorKey = xorDecode(toXorChars(""));
    }
}
