/*
 * End-to-end tests of a logged-in chat session: each test builds a Chat on the server at port(),
 * logs in a nick and drives the chat by typed lines, while IrcClient connections act as other
 * users. Each test checks both what those users receive and what the chat's panels show. Replies
 * come over the network, so checks on panels wait through waitUntil with a note of the awaited
 * event, and UI state is changed on the event thread through onEdt. Every test closes the Chat in
 * a finally block. The registration test uses its own ServerSocket so it can read the exact lines
 * the client sends.
 */
package norritro;

import norritro.ChatFixture.Chat;
import norritro.ChatFixture.IrcClient;
import norritro.commands.ConnectCommand;
import norritro.panels.BasePanel;
import norritro.panels.ChatChannel;
import norritro.panels.ChatCompleter;
import org.junit.jupiter.api.Test;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import static norritro.ChatFixture.onEdt;
import static norritro.ChatFixture.port;
import static norritro.ChatFixture.press;
import static norritro.ChatFixture.text;
import static norritro.ChatFixture.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SessionTest {

    /**
     * Types a join command and waits until the active panel becomes a ChatChannel, so callers get
     * the window opened for that channel; the cast relies on that wait having passed.
     */
    static ChatChannel join(Chat chat, String channel) throws Exception {
        chat.type("/join " + channel);
        waitUntil(() -> chat.state().getActivePanel() instanceof ChatChannel, "the channel window");
        return (ChatChannel) chat.state().getActivePanel();
    }

    /**
     * Uses the panel's nick completions as its user list: a nick counts as present when completing
     * its full text returns it among the matches.
     */
    static boolean hasUser(BasePanel panel, String nick) {
        return panel.getCompletions(nick).indexOf(nick) != -1;
    }

    @Test
    void linesTypedAndReceivedGoBetweenTheChannelAndTheOtherUser() throws Exception {
        Chat chat = new Chat(port());
        try (IrcClient bob = new IrcClient(port(), "bob3")) {
            chat.login("alice3");
            ChatChannel channel = join(chat, "#talk");
            assertEquals("#talk", channel.getName());
            bob.send("JOIN #talk");
            // Waiting here means bob3 is already in the channel when the line is typed, so the
            // server relays the line to him.
            waitUntil(() -> hasUser(channel, "bob3"), "bob3 in the list");

            chat.type("hello bob");
            // The relayed line's prefix must start with the sender's nick, and the channel shows
            // the sent line locally in the same format as received lines.
            assertTrue(bob.await("PRIVMSG #talk :hello bob").startsWith(":alice3!"));
            assertTrue(text(channel).contains("<alice3> hello bob"));

            bob.send("PRIVMSG #talk :hi alice");
            waitUntil(() -> text(channel).contains("<bob3> hi alice"), "bob's line in the channel");
        } finally {
            chat.close();
        }
    }

    @Test
    void aPrivateMessageOpensAPrivateWindowAndTheStatusWindowSendsNoText() throws Exception {
        Chat chat = new Chat(port());
        try (IrcClient bob = new IrcClient(port(), "bob4")) {
            chat.login("alice4");
            bob.send("PRIVMSG alice4 :psst");
            // An incoming private message opens a panel named after the sender, with no command
            // from this side.
            waitUntil(() -> chat.state().getPanel("bob4") != null, "the private window");
            BasePanel query = chat.state().getPanel("bob4");
            assertTrue(query instanceof ChatCompleter);
            waitUntil(() -> text(query).contains("<bob4> psst"), "the message");
            assertEquals("bob4", query.getCompletions("b").get(0));
            // In a private panel formatLabel gives null for the partner and a not-in message for
            // any other nick, the same rule a channel applies to its members.
            assertNull(query.formatLabel("x", "bob4"));
            assertEquals("carl is not in bob4", query.formatLabel("x", "carl"));

            // The Status panel is active here, so the typed line is not sent, yet the input field
            // is still emptied; only after the query panel is selected does a typed line reach
            // bob4.
            chat.type("not sent");
            assertEquals("", chat.state().getInputField().getText());
            onEdt(() -> chat.state().selectPanel(query));
            chat.type("answer");
            bob.await("PRIVMSG bob4 :answer");
        } finally {
            chat.close();
        }
    }

    @Test
    void joinPartNickAndQuitKeepTheUserList() throws Exception {
        Chat chat = new Chat(port());
        try (IrcClient bob = new IrcClient(port(), "bob5"); IrcClient carl = new IrcClient(port(), "carl5")) {
            // carl5 joins first and waits for 366, the end of the NAMES list, so alice5's later
            // NAMES reply must already include him.
            carl.send("JOIN #list");
            carl.await("366");
            chat.login("alice5");
            ChatChannel channel = join(chat, "#list");
            waitUntil(() -> hasUser(channel, "carl5") && hasUser(channel, "alice5"), "the NAMES reply");

            bob.send("JOIN #list");
            waitUntil(() -> hasUser(channel, "bob5"), "bob's join");
            // A nick change must rename the list entry in place, and a part or a quit must drop
            // it; each event also posts a line in the channel.
            bob.send("NICK bobby5");
            waitUntil(() -> text(channel).contains("* bob5 is now known as bobby5"), "bob's new nick");
            assertTrue(hasUser(channel, "bobby5") && !hasUser(channel, "bob5"));
            bob.send("PART #list");
            waitUntil(() -> text(channel).contains("* bobby5 has left #list"), "bob's part");
            assertFalse(hasUser(channel, "bobby5"));
            carl.send("QUIT :bye");
            // Only the start of the quit line is matched, so the check does not depend on the
            // reason text.
            waitUntil(() -> text(channel).contains("* carl5 has quit ("), "carl's quit");
            assertFalse(hasUser(channel, "carl5"));
            assertEquals(null, channel.formatLabel("x", "alice5"));
            assertEquals("bobby5 is not in #list", channel.formatLabel("x", "bobby5"));

            // Parting ourselves closes the channel window and makes the Status panel active again.
            chat.type("/part #list");
            waitUntil(() -> chat.state().getPanel("#list") == null, "the window to close on our part");
            onEdt(() -> assertSame(chat.state().getPanel("Status"), chat.state().getActivePanel()));
        } finally {
            chat.close();
        }
    }

    @Test
    void tabCompletesANickOfTheChannel() throws Exception {
        Chat chat = new Chat(port());
        try (IrcClient bob = new IrcClient(port(), "bob6")) {
            chat.login("alice6");
            ChatChannel channel = join(chat, "#tab");
            bob.send("JOIN #tab");
            waitUntil(() -> hasUser(channel, "bob6"), "bob6 in the list");
            ChatInputArea input = chat.state().getInputField();
            onEdt(() -> {
                input.setText("hi bo");
                // The caret at 5 sits at the end of "hi bo", so Tab completes the word "bo" before
                // it to bob6.
                input.setCaretPosition(5);
            });
            press(input, KeyEvent.VK_TAB, 0);
            assertEquals("hi bob6", input.getText());
        } finally {
            chat.close();
        }
    }

    @Test
    void registersWithPasswordAnswersPingAndReconnectsWithTheSameNick() throws Exception {
        // Port 0 lets the system choose a free port, and this test reads and writes the raw lines
        // itself instead of using a real server.
        try (ServerSocket fake = new ServerSocket(0)) {
            Chat chat = new Chat(fake.getLocalPort());
            try {
                chat.login("dora", "secret");
                Socket first = fake.accept();
                BufferedReader in = new BufferedReader(new InputStreamReader(first.getInputStream()));
                // With a password given, registration must send PASS first, then NICK, then USER
                // with the nick repeated as the real name.
                assertEquals("PASS secret", in.readLine());
                assertEquals("NICK dora", in.readLine());
                assertEquals("USER dora 0 * :dora", in.readLine());
                OutputStream out = first.getOutputStream();
                // A PING and the 001 welcome arrive in one write; the client must answer with a
                // PONG that echoes the token, and the welcome must appear in Status.
                out.write("PING :token\r\n:srv 001 dora :Welcome\r\n".getBytes());
                out.flush();
                assertEquals("PONG :token", in.readLine());
                waitUntil(() -> text(chat.state().getPanel("Status")).contains("001 dora :Welcome"), "the welcome");
                assertTrue(chat.state().getConnection().isConnected());

                // Closing the server side ends the session: Status reports the disconnect and the
                // connection reports that it is not connected.
                first.close();
                waitUntil(() -> text(chat.state().getPanel("Status")).contains("Disconnected"), "the end of the connection");
                assertFalse(chat.state().getConnection().isConnected());

                // Running ConnectCommand again must open a new socket and repeat registration with
                // the password and nick kept from the login.
                new ConnectCommand(chat.state()).run();
                Socket second = fake.accept();
                in = new BufferedReader(new InputStreamReader(second.getInputStream()));
                assertEquals("PASS secret", in.readLine());
                assertEquals("NICK dora", in.readLine());
                assertTrue(chat.state().getConnection().isConnected());
                second.close();
            } finally {
                chat.close();
            }
        }
    }

    @Test
    void aCommandLineWithNoCommandGoesToTheServerAsItIs() throws Exception {
        Chat chat = new Chat(port());
        try (IrcClient bob = new IrcClient(port(), "bob7")) {
            chat.login("alice7");
            // Blank and null command lines must be ignored without throwing.
            chat.state().commandHandler.execute(null, null, null, "  ", null);
            chat.state().commandHandler.execute(null, null, null, null, null);
            // A privmsg line goes to the server unchanged, so bob7 receives it, but no private
            // panel opens and no channel becomes active.
            chat.type("/privmsg bob7 :raw line");
            bob.await("PRIVMSG bob7 :raw line");
            assertNull(chat.state().getPanel("bob7"));
            assertFalse(chat.state().getActivePanel() instanceof ChatChannel);
        } finally {
            chat.close();
        }
    }
}
