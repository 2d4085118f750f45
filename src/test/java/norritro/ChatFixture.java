/*
 * Runs the client against a real IRC server. It starts one ngircd process per test run on a free
 * loopback port, a raw socket IrcClient that queues every line it reads for a second user, and
 * Chat, which hosts the applet in a frame as its AppletStub. Helpers run work on the AWT event
 * thread and rethrow its exceptions, dispatch synthetic key and mouse events, find and answer the
 * client's dialogs, and poll conditions for up to ten seconds. Actions that may open a modal
 * dialog are queued with invokeLater rather than onEdt, since invokeAndWait would not return while
 * the dialog blocks.
 */
package norritro;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Test fixture: ngircd on a free loopback port, a plain IRC client, and the applet in a frame.
 */
final class ChatFixture {

    /** ngircd started from the project's config with a free port. */
    static final class IrcServer implements AutoCloseable {
        final int port;
        private final Process process;

        IrcServer() throws Exception {
            // Binding port 0 lets the system pick a free port; closing the probe releases it so
            // ngircd can bind it.
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            }
            Path conf = Files.createTempFile("ngircd", ".conf");
            // Only the exact text "Ports = 6667" in ngircd.conf, read from the working directory,
            // is rewritten; without it the server listens elsewhere and the wait below times out.
            Files.writeString(conf, Files.readString(Path.of("ngircd.conf")).replace("Ports = 6667", "Ports = " + port));
            // createTempFile makes the file owner-only on POSIX systems; this grants read access
            // to every user so ngircd can read it.
            conf.toFile().setReadable(true, false);
            process = new ProcessBuilder("ngircd", "-n", "-f", conf.toString()).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // Polls by connecting until a connection succeeds, so no test talks to the server
            // before it listens.
            waitUntil(() -> {
                try (Socket s = new Socket("127.0.0.1", port)) {
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }, "ngircd listening");
        }

        public void close() {
            process.destroy();
        }
    }

    private static IrcServer server;

    /** The port of the run's one ngircd, started on first use and stopped when the run ends. */
    static synchronized int port() throws Exception {
        // Synchronized lazy start: all tests share one server, and the shutdown hook destroys the
        // process when the JVM exits.
        if (server == null) {
            server = new IrcServer();
            Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        }
        return server.port;
    }

    /** A second user: a plain socket client that keeps the lines it reads. */
    static final class IrcClient implements AutoCloseable {
        private final Socket socket;
        private final Writer out;
        private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();

        IrcClient(int port, String nick) throws Exception {
            socket = new Socket("127.0.0.1", port);
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // The reader answers PING itself so the server keeps the connection open during long
            // waits; PING lines are queued as well.
            Thread reader = new Thread(() -> {
                try {
                    for (String line; (line = in.readLine()) != null; ) {
                        // "PING :abc" becomes "PONG :abc" by keeping everything after the first
                        // four characters.
                        if (line.startsWith("PING")) send("PONG" + line.substring(4));
                        lines.add(line);
                    }
                } catch (Exception e) {
                    // closed
                }
            });
            reader.setDaemon(true);
            reader.start();
            send("NICK " + nick);
            send("USER " + nick + " 0 * :" + nick);
            // Blocks until the server's 001 welcome ends registration; the lines before it are
            // consumed from the queue.
            await(" 001 ");
        }

        /**
         * Synchronized because the reader thread, for PONG, and the test thread both write to the
         * socket.
         */
        synchronized void send(String line) {
            try {
                out.write(line + "\r\n");
                out.flush();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** The next line that contains text; fails after 10 s. */
        String await(String text) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                // Lines that do not match are taken from the queue and discarded, so a later await
                // cannot see anything received before this match.
                String line = lines.poll(100, TimeUnit.MILLISECONDS);
                if (line != null && line.contains(text)) return line;
            }
            // fail always throws; the return only satisfies the compiler.
            return fail("no line with " + text);
        }

        public void close() throws Exception {
            socket.close();
        }
    }

    /** The applet in a frame, started as its host starts it. */
    static final class Chat implements AppletStub {
        final Map<String, String> params = new HashMap<>();
        final Frame frame = new Frame();
        final NorriTro applet = new NorriTro();

        Chat(int port) throws Exception {
            // Handed to the applet through getParameter as host:port of the test server.
            params.put("1", "localhost:" + port);
            // Mirrors a host's sequence on the event thread: stub, add to frame, init, show, then
            // start.
            onEdt(() -> {
                applet.setStub(this);
                frame.add(applet);
                frame.setSize(640, 480);
                applet.init();
                frame.setVisible(true);
                applet.start();
            });
        }

        AppState state() {
            return applet.getContentPanel();
        }

        /** Types name and password into the login form and presses Enter on its button (later: it may open a dialog). */
        void login(String nick, String password) throws Exception {
            // Relies on the login form being the applet's first component, with nick and password
            // fields at 0 and 1 and the button at 3.
            Container form = (Container) applet.getComponent(0);
            onEdt(() -> {
                ((TextField) form.getComponent(0)).setText(nick);
                ((TextField) form.getComponent(1)).setText(password);
            });
            Component button = form.getComponent(3);
            // Queued without waiting because the login may open a modal dialog on the event
            // thread.
            EventQueue.invokeLater(() -> button.dispatchEvent(new KeyEvent(button, KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
        }

        /** Logs in and waits for the server's welcome in the status window. */
        void login(String nick) throws Exception {
            login(nick, "");
            // state() may be null until login builds the content panel; success is "001 nick"
            // appearing in the Status panel.
            waitUntil(() -> state() != null && text(state().getPanel("Status")).contains("001 " + nick), "welcome");
        }

        /** Types a line into the input and presses Enter. */
        void type(String line) throws Exception {
            onEdt(() -> state().getInputField().setText(line));
            press(state().getInputField(), KeyEvent.VK_ENTER, 0);
        }

        void close() throws Exception {
            onEdt(() -> {
                applet.stop();
                applet.destroy();
                frame.dispose();
            });
        }

        public boolean isActive() {
            return true;
        }

        public URL getDocumentBase() {
            return null;
        }

        public URL getCodeBase() {
            return null;
        }

        public String getParameter(String name) {
            return params.get(name);
        }

        public AppletContext getAppletContext() {
            return null;
        }

        public void appletResize(int width, int height) {
        }
    }

    static String text(norritro.panels.BasePanel panel) {
        return panel == null ? "" : panel.getView().getText();
    }

    interface EdtTask {
        void run() throws Exception;
    }

    static void onEdt(EdtTask task) throws Exception {
        // A one-element array carries the task's exception out of the lambda, because a Runnable
        // cannot throw checked exceptions; the exception is rethrown on the calling thread.
        Exception[] failure = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try {
                task.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) throw failure[0];
    }

    /** Dispatches a key press to the component, as the AWT does. */
    static void press(Component component, int keyCode, int modifiers) throws Exception {
        // Only KEY_PRESSED is dispatched, with no key-typed event, so handlers that act on typed
        // characters see nothing.
        onEdt(() -> component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Dispatches a mouse event of button 1 (or 3 with right) at x, y. */
    static void mouse(Component component, int id, int x, int y, int clicks, boolean right) throws Exception {
        int mask = right ? InputEvent.BUTTON3_MASK : InputEvent.BUTTON1_MASK;
        onEdt(() -> component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), mask, x, y,
                clicks, false, right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
    }

    /** The client's dialog that is showing, or null. */
    static Dialog openDialog() {
        for (Window w : Window.getWindows()) {
            // Only a showing client Dialogs counts, and the first one found is returned.
            if (w instanceof norritro.ui.Dialogs && w.isShowing()) return (Dialog) w;
        }
        return null;
    }

    /** Waits for the client's modal dialog. */
    static Dialog dialog() throws Exception {
        waitUntil(() -> openDialog() != null, "a dialog");
        return openDialog();
    }

    /** Clicks the dialog's button of that name, with text typed into its field first when there is one. */
    static void answer(Dialog dialog, String text, String button) throws Exception {
        for (Component c : all(dialog)) {
            // Every text field in the dialog receives the text.
            if (c instanceof TextField && text != null) onEdt(() -> ((TextField) c).setText(text));
        }
        for (Component c : all(dialog)) {
            if (c instanceof norritro.ui2.Button && ((norritro.ui2.Button) c).getCommand().equals(button)) {
                // Only a release is dispatched, at 2,2 inside the button, with no press before it.
                mouse(c, MouseEvent.MOUSE_RELEASED, 2, 2, 1, false);
            }
        }
    }

    static java.util.List<Component> all(Container container) {
        java.util.List<Component> list = new java.util.ArrayList<>();
        for (Component c : container.getComponents()) {
            list.add(c);
            // Depth-first, with each parent listed before its children, so components in nested
            // panels are found too.
            if (c instanceof Container) list.addAll(all((Container) c));
        }
        return list;
    }

    static void waitUntil(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked on the test thread, every 50 ms, and the test fails once ten
        // seconds have passed.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    private ChatFixture() {
    }
}
