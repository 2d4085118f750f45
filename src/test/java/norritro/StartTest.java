/*
 * Tests of logging in and of the window the chat lives in. A blank name must be refused with a
 * dialog, and a valid login must register the nick on the server. A double-click on the title bar
 * moves the chat into its own ChatWindow, and closing that window moves it back.
 */
package norritro;

import norritro.ChatFixture.Chat;
import norritro.ChatFixture.IrcClient;
import org.junit.jupiter.api.Test;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import static norritro.ChatFixture.answer;
import static norritro.ChatFixture.dialog;
import static norritro.ChatFixture.mouse;
import static norritro.ChatFixture.onEdt;
import static norritro.ChatFixture.openDialog;
import static norritro.ChatFixture.port;
import static norritro.ChatFixture.waitUntil;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {

    @Test
    void anEmptyNameShowsAMessageAndDoesNotLogIn() throws Exception {
        Chat chat = new Chat(port());
        try {
            // A blank name with an empty password brings up a dialog; after OK is pressed the chat
            // has no session state.
            chat.login(" ", "");
            answer(dialog(), null, "OK");
            waitUntil(() -> openDialog() == null, "the dialog to close");
            assertNull(chat.state());
        } finally {
            chat.close();
        }
    }

    @Test
    void aLoginConnectsWithTheNickGiven() throws Exception {
        Chat chat = new Chat(port());
        try (IrcClient bob = new IrcClient(port(), "bob1")) {
            chat.login("alice1");
            assertTrue(chat.state().getConnection().isConnected());
            bob.send("WHOIS alice1");
            // A 311 WHOIS reply naming alice1 shows that the server knows the nick, so
            // registration finished.
            bob.await(" 311 bob1 alice1 ");
        } finally {
            chat.close();
        }
    }

    @Test
    void theTitleBarMovesTheChatIntoItsOwnWindowAndClosingItBringsItBack() throws Exception {
        Chat chat = new Chat(port());
        try {
            chat.login("alice2");
            TitleBar title = chat.applet.titleBar;
            // A click event with a count of 2 at x 100 on the title bar detaches the chat: its
            // parent becomes a showing ChatWindow and the title bar hides.
            mouse(title, MouseEvent.MOUSE_CLICKED, 100, 5, 2, false);
            assertTrue(chat.state().getParent() instanceof ChatWindow);
            ChatWindow window = (ChatWindow) chat.state().getParent();
            assertTrue(window.isShowing());
            assertFalse(title.isVisible());

            // Closing the window puts the chat back into the applet, shows the title bar again and
            // leaves the window no longer displayable.
            onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
            assertSame(chat.applet, chat.state().getParent());
            assertTrue(title.isVisible());
            assertFalse(window.isDisplayable());
        } finally {
            chat.close();
        }
    }
}
