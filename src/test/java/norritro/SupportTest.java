/*
 * Unit tests of the helpers under the chat: number splitting, a growable list, a blocking queue, a
 * MessageCommand edge case, a buffered panel's repaint after a resize, the row and column layouts,
 * and parameter lookup. The layout tests size plain Canvases by preferred size and check exact
 * bounds, so their numbers encode each layout's margins, gaps and shrinking rule.
 */
package norritro;

import norritro.collect.MessageQueue;
import norritro.collect.ObjectList;
import norritro.commands.MessageCommand;
import norritro.layout.ColumnLayout;
import norritro.layout.RowLayout;
import norritro.toolbar.FixedSizeComponent;
import norritro.ui.BufferedPanel;
import norritro.ui.WindowUtil;
import org.junit.jupiter.api.Test;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Enumeration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SupportTest {

    @Test
    void splitIntsReadsEachNumberAndZeroForOthers() {
        // Each field is parsed on its own: x is not a number and yields 0 in its place, and a null
        // string gives an empty array.
        assertArrayEquals(new int[] {3, 0, 12}, WindowUtil.splitInts("3,x,12", ','));
        assertArrayEquals(new int[0], WindowUtil.splitInts(null, ','));
    }

    @Test
    void objectListKeepsOrderAcrossRemovalAndGrowth() {
        // A capacity of 1 makes the list grow on the second and third add; removing index 0 shifts
        // the rest down, so b is first.
        ObjectList list = new ObjectList(1);
        for (String s : new String[] {"a", "b", "c"}) list.add(s);
        assertEquals(1, list.indexOf("b"));
        assertEquals(-1, list.indexOf("z"));
        assertEquals("a", list.removeAt(0));
        assertEquals("b", list.get(0));
        Enumeration e = list.elements();
        assertEquals("b", e.nextElement());
        assertEquals("c", e.nextElement());
        assertFalse(e.hasMoreElements());
        assertEquals("bc", list.toString());
        // Index 2 is past the two items left after the removal.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.get(2));
    }

    @Test
    void messageQueueHandsItemsToAWaitingThreadInOrder() throws Exception {
        MessageQueue queue = new MessageQueue();
        Object[] taken = new Object[2];
        Thread consumer = new Thread(() -> {
            taken[0] = queue.take();
            taken[1] = queue.take();
        });
        consumer.start();
        // The pause lets the consumer reach take on an empty queue first, so the puts must wake
        // it, and both items must come out in put order.
        Thread.sleep(100);
        queue.put("first");
        queue.put("second");
        // The join has a time limit, so a stuck consumer ends the test with items missing instead
        // of hanging.
        consumer.join(5000);
        assertArrayEquals(new Object[] {"first", "second"}, taken);
    }

    @Test
    void messageQueueKeepsAWokenTakerWaitingWhileTheQueueIsEmpty() throws Exception {
        MessageQueue queue = new MessageQueue();
        Object[] taken = new Object[1];
        Thread consumer = new Thread(() -> taken[0] = queue.take());
        consumer.start();
        while (consumer.getState() != Thread.State.WAITING) Thread.sleep(10);
        // a wakeup with nothing queued, as a spurious one or another taker leaves it
        Field field = MessageQueue.class.getDeclaredField("queue");
        // The private field queue is the monitor that take waits on; notifying it with nothing
        // added must leave the consumer waiting until the real put.
        field.setAccessible(true);
        Object lock = field.get(queue);
        synchronized (lock) {
            lock.notifyAll();
        }
        Thread.sleep(100);
        queue.put("item");
        consumer.join(5000);
        assertEquals("item", taken[0]);
    }

    @Test
    void aMessageCommandWithoutRecipientAndArgumentDoesNothing() {
        // With a null state, a msg line that holds only a nick and no text must return without an
        // exception.
        assertDoesNotThrow(() -> new MessageCommand(null).execute(null, "Status", null, "msg bob", null));
    }

    @Test
    void aBufferedPanelOfAGivenLayoutPaintsItsWholeAreaAfterAResize() throws Exception {
        Frame frame = new Frame();
        BufferedPanel panel = new BufferedPanel(new FlowLayout());
        panel.setBackground(Color.red);
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        try {
            ChatFixture.onEdt(() -> {
                frame.add(panel);
                // addNotify makes the frame and panel displayable before they are painted.
                frame.addNotify();
                panel.setSize(10, 10);
                // The first paint happens at 10 by 10; after the resize, the pixel at 30,30 lies
                // outside the old area and must be the red background, so the panel has to paint
                // at its new size.
                panel.paint(image.getGraphics());
                panel.setSize(40, 40);
            });
            ChatFixture.onEdt(() -> panel.paint(image.getGraphics()));
            assertEquals(Color.red.getRGB(), image.getRGB(30, 30));
        } finally {
            frame.dispose();
        }
    }

    private static Component sized(Component c, int width, int height) {
        c.setPreferredSize(new Dimension(width, height));
        return c;
    }

    @Test
    void rowLayoutPlacesInARowAndSharesTheWidthWhenTooNarrow() {
        Panel panel = new Panel(new RowLayout(5, 2));
        panel.add(sized(new Canvas(), 40, 20));
        panel.add(sized(new Canvas(), 30, 10));
        panel.setSize(200, 30);
        panel.doLayout();
        // With room to spare each canvas keeps its preferred width and starts 5 right of the
        // previous one (5, then 5+40+5 = 50); each sits 2 down and takes the tallest height, 20.
        assertEquals(new Rectangle(5, 2, 40, 20), panel.getComponent(0).getBounds());
        assertEquals(new Rectangle(50, 2, 30, 20), panel.getComponent(1).getBounds());

        // At width 60 the row no longer fits: the canvases shrink to 17 each while the
        // FixedSizeComponent keeps a width of 4, and the gaps drop to 1 (5+17+1 = 23, 23+4+1 =
        // 28).
        panel.add(new FixedSizeComponent(), 1);
        panel.setSize(60, 30);
        panel.doLayout();
        assertEquals(new Rectangle(5, 2, 17, 20), panel.getComponent(0).getBounds());
        assertEquals(new Rectangle(23, 2, 4, 20), panel.getComponent(1).getBounds());
        assertEquals(new Rectangle(28, 2, 17, 20), panel.getComponent(2).getBounds());
    }

    @Test
    void columnLayoutPlacesInAColumnAndSharesTheHeightWhenTooShort() {
        Panel panel = new Panel(new ColumnLayout(3, 4));
        panel.add(sized(new Canvas(), 40, 20));
        panel.add(sized(new Canvas(), 60, 10));
        panel.setSize(100, 200);
        panel.doLayout();
        // Both canvases get the widest width, 60, at x 3; the second starts at 4+20+4 = 28.
        assertEquals(new Rectangle(3, 4, 60, 20), panel.getComponent(0).getBounds());
        assertEquals(new Rectangle(3, 28, 60, 10), panel.getComponent(1).getBounds());

        // At height 30 each canvas is cut to 12 and the gap to 1, so the second starts at 4+12+1 =
        // 17.
        panel.setSize(100, 30);
        panel.doLayout();
        assertEquals(new Rectangle(3, 4, 60, 12), panel.getComponent(0).getBounds());
        assertEquals(new Rectangle(3, 17, 60, 12), panel.getComponent(1).getBounds());
    }

    @Test
    void parametersComeFromTheAppletThenTheSettingsThenTheFallback() throws Exception {
        ChatFixture.Chat chat = new ChatFixture.Chat(6667);
        try {
            // The int getter parses the applet value 12; abc cannot be parsed, so the fallback 5
            // is returned, while the string getter returns abc as it is. The blank applet value
            // for menu.nick.1 falls through to the settings value, and an unknown name gives null.
            chat.params.put("size", "12");
            chat.params.put("word", "abc");
            chat.params.put("menu.nick.1", " ");
            assertEquals(12, chat.applet.getIntParam("size", 5));
            assertEquals(5, chat.applet.getIntParam("word", 5));
            assertEquals("abc", chat.applet.getStringParam("word"));
            assertEquals("Whois=whois $$1", chat.applet.getStringParam("menu.nick.1"));
            assertEquals(null, chat.applet.getStringParam("none"));
        } finally {
            chat.close();
        }
    }
}
