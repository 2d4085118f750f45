package norritro;

import norritro.ChatFixture.Chat;
import norritro.ChatFixture.IrcClient;
import norritro.panels.BasePanel;
import norritro.panels.ChatChannel;
import norritro.toolbar.ColorPalette;
import norritro.toolbar.MenuModel;
import norritro.toolbar.ToolbarItem;
import norritro.ui2.ToggleButton;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Vector;

import static norritro.ChatFixture.all;
import static norritro.ChatFixture.answer;
import static norritro.ChatFixture.dialog;
import static norritro.ChatFixture.mouse;
import static norritro.ChatFixture.onEdt;
import static norritro.ChatFixture.port;
import static norritro.ChatFixture.press;
import static norritro.ChatFixture.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ScreenTest {

    /** The popup menus added to a component. */
    static Vector popups(Component component) throws Exception {
        Field field = Component.class.getDeclaredField("popups");
        field.setAccessible(true);
        Vector popups = (Vector) field.get(component);
        return popups == null ? new Vector() : popups;
    }

    /** Runs the item of that label of the component's last popup menu, later: it may open a dialog. */
    static void choose(Component component, String label) throws Exception {
        Vector popups = popups(component);
        PopupMenu menu = (PopupMenu) popups.lastElement();
        for (int i = 0; i < menu.getItemCount(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getLabel().equals(label)) {
                EventQueue.invokeLater(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label)));
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    @Test
    void theWindowBarSelectsAndClosesWindows() throws Exception {
        Chat chat = new Chat(port());
        try (IrcClient bob = new IrcClient(port(), "bob8")) {
            chat.login("alice8");
            ChatChannel channel = SessionTest.join(chat, "#bar");
            bob.send("JOIN #bar");
            bob.await("366");
            AppState state = chat.state();
            ToggleButton status = (ToggleButton) state.getDockedPanel().getComponent(0);
            ToggleButton bar = (ToggleButton) state.getDockedPanel().getComponent(1);
            assertTrue(bar.isSelected());

            mouse(status, MouseEvent.MOUSE_PRESSED, 5, 5, 1, false);
            assertSame(state.getPanel("Status"), state.getActivePanel());
            assertTrue(status.isSelected());
            assertFalse(bar.isSelected());

            press(state.getInputField(), KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
            assertSame(channel, state.getActivePanel());
            press(state.getInputField(), KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
            assertSame(state.getPanel("Status"), state.getActivePanel());

            mouse(bar.getComponent(0), MouseEvent.MOUSE_RELEASED, 2, 2, 1, false);
            bob.await("PART #bar");
            assertNull(state.getPanel("#bar"));
            assertEquals(1, state.getDockedPanel().getComponentCount());
        } finally {
            chat.close();
        }
    }

    @Test
    void keysOfTheInputOpenAndCloseThePaletteInsertCodesShowNicksAndBlockPaste() throws Exception {
        Chat chat = new Chat(port());
        try {
            chat.login("alice9");
            ChatChannel channel = SessionTest.join(chat, "#keys");
            waitUntil(() -> SessionTest.hasUser(channel, "alice9"), "the names");
            ChatInputArea input = chat.state().getInputField();
            press(input, KeyEvent.VK_K, InputEvent.CTRL_DOWN_MASK);
            assertTrue(all(channel).stream().anyMatch(c -> c instanceof ColorPalette));
            assertEquals("\u0003", input.getText());
            press(input, KeyEvent.VK_K, InputEvent.CTRL_DOWN_MASK);
            assertEquals("\u0003", input.getText());
            press(input, KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK);
            assertEquals("\u0003\u000f", input.getText());
            press(input, KeyEvent.VK_ESCAPE, 0);
            assertFalse(all(channel).stream().anyMatch(c -> c instanceof ColorPalette));

            onEdt(() -> input.setText(""));
            press(input, KeyEvent.VK_DOWN, 0);
            PopupMenu nicks = (PopupMenu) popups(input).lastElement();
            assertEquals("alice9", nicks.getItem(0).getLabel());

            for (int[] paste : new int[][] {{KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK}, {KeyEvent.VK_INSERT, InputEvent.SHIFT_DOWN_MASK}}) {
                KeyEvent key = new KeyEvent(input, KeyEvent.KEY_PRESSED, 0, paste[1], paste[0], KeyEvent.CHAR_UNDEFINED);
                onEdt(() -> input.dispatchEvent(key));
                assertTrue(key.isConsumed());
            }
        } finally {
            chat.close();
        }
    }

    @Test
    void theNickMenuRunsItsTemplatesAndAsksWhatTheyAskFor() throws Exception {
        Chat chat = new Chat(port());
        try (IrcClient bob = new IrcClient(port(), "bob10")) {
            chat.login("alice10");
            ChatChannel channel = SessionTest.join(chat, "#menu");
            bob.send("JOIN #menu");
            waitUntil(() -> SessionTest.hasUser(channel, "bob10"), "bob10 in the list");
            Component users = all(channel).stream().filter(c -> c instanceof java.awt.List).findFirst().get();

            onEdt(() -> channel.onChoose("bob10"));
            mouse(users, MouseEvent.MOUSE_PRESSED, 5, 5, 1, true);
            choose(users, "Kick...");
            answer(dialog(), "too loud", "OK");
            bob.await("KICK #menu bob10 :too loud");

            bob.send("JOIN #menu");
            waitUntil(() -> SessionTest.hasUser(channel, "bob10"), "bob10 back");
            onEdt(() -> channel.onChoose("bob10"));
            mouse(users, MouseEvent.MOUSE_CLICKED, 5, 5, 2, false);
            choose(users, "Kickban");
            bob.await("MODE #menu +b bob10");
            bob.await("KICK #menu bob10");
        } finally {
            chat.close();
        }
    }

    @Test
    void theMessageViewShowsTheWindowMenuUntilTheInputIsPressed() throws Exception {
        Chat chat = new Chat(port());
        try {
            chat.login("alice11");
            ChatChannel channel = SessionTest.join(chat, "#view");
            mouse(channel.getView(), MouseEvent.MOUSE_PRESSED, 5, 5, 1, true);
            assertEquals(1, popups(channel.getView()).size());
            mouse(chat.state().getInputField(), MouseEvent.MOUSE_PRESSED, 5, 5, 1, false);
            assertEquals(0, popups(channel.getView()).size());
        } finally {
            chat.close();
        }
    }

    @Test
    void theScreenDocksTheWindowBarOnTopAndTheToolbarRunsNothing() throws Exception {
        Chat chat = new Chat(port());
        try {
            chat.login("alice12");
            AppState state = chat.state();
            int width = state.getWidth();
            int bar = state.getDockedPanel().getHeight();
            assertTrue(bar > 0);
            assertEquals(new Rectangle(0, 0, width, bar), state.getDockedPanel().getBounds());
            assertEquals(new Rectangle(0, bar, width, 22), state.getTopBar().getBounds());
            assertEquals(new Rectangle(0, bar + 22, width, state.getHeight() - bar - 22), state.getCenterComponent().getBounds());

            mouse(state.getTopBar(), MouseEvent.MOUSE_PRESSED, 8, 10, 1, false);
            mouse(state.getTopBar(), MouseEvent.MOUSE_RELEASED, 8, 10, 1, false);
            BasePanel status = state.getPanel("Status");
            assertSame(status, state.getActivePanel());

            // a press on no item, after the pointer left the items, presses none of them
            MenuModel model = new MenuModel(state);
            onEdt(() -> state.getTopBar().setModel(model));
            ToolbarItem first = (ToolbarItem) model.entries.elementAt(0);
            mouse(state.getTopBar(), MouseEvent.MOUSE_MOVED, 8, 10, 0, false);
            mouse(state.getTopBar(), MouseEvent.MOUSE_MOVED, 400, 10, 0, false);
            mouse(state.getTopBar(), MouseEvent.MOUSE_PRESSED, 400, 10, 1, false);
            assertFalse(first.pressed);
        } finally {
            chat.close();
        }
    }
}
