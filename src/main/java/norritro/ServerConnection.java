/*
 * Runs one IRC connection for a session over a UTF-8 socket. connect opens the socket, starts a
 * writer thread that drains a queue of outgoing lines and a reader thread that posts each received
 * line to the AWT event thread, then queues registration. handle splits each line into prefix,
 * command, target and trailing text, updates channel and private windows through the session, and
 * prints unrouted lines to the status window. When the stream ends, the reader clears connected
 * and interrupts its writer; reconnect waits for that before connecting again.
 */
package norritro;

import norritro.collect.MessageQueue;
import norritro.panels.BasePanel;
import norritro.panels.ChatChannel;
import norritro.panels.ChatCompleter;
import norritro.ui.Loader;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * The session's IRC connection to its server. A reader thread hands each line from the server to the session's
 * windows; the lines to send are queued and written by a writer thread.
 */
public class ServerConnection implements Runnable {
	
	private AppState session;
	private String nick;
	private String password;
	private String host;
	private int port;
	private Socket socket;
	private BufferedReader in;
	private Writer out;
	/**
	 * Each connect puts a fresh queue here before starting its writer.
	 */
	private MessageQueue queue = new MessageQueue();
	private Thread reader;
	private Thread writer;
	/**
	 * Volatile because the reader thread clears it while other threads read it.
	 */
	private volatile boolean connected;
	
	public ServerConnection(AppState session, String nick, String password, String host, int port) {
		this.session = session;
		this.nick = nick;
		this.password = password;
		this.host = host;
		this.port = port;
	}
	
	public boolean isConnected() {
		return this.connected;
	}
	
	public String getNick() {
		return this.nick;
	}
	
	public String getName() {
		return this.host;
	}
	
	public String getAddress() {
		return this.host + ":" + this.port;
	}
	
	/**
	 * Opens the socket and registers: PASS when a password was given, NICK and USER.
	 */
	public synchronized void connect() {
		try {
			this.socket = new Socket(this.host, this.port);
			this.in = new BufferedReader(new InputStreamReader(this.socket.getInputStream(), StandardCharsets.UTF_8));
			this.out = new OutputStreamWriter(this.socket.getOutputStream(), StandardCharsets.UTF_8);
		} catch(IOException e) {
			// Returns before any thread starts, so nothing is queued for this attempt.
			this.session.printStatus("Cannot connect to " + this.getAddress() + ": " + e.getMessage());
			return;
		}
		this.queue = new MessageQueue();
		this.connected = true;
		// The field is set before start because run tells the two threads apart by comparing the
		// current thread with it.
		this.writer = new Thread(this);
		this.writer.start();
		this.reader = new Thread(this);
		this.reader.start();
		if(this.password.length() != 0) this.send("PASS " + this.password);
		this.send("NICK " + this.nick);
		// USER sends the nick as both user name and real name.
		this.send("USER " + this.nick + " 0 * :" + this.nick);
	}
	
	/**
	 * Closes the connection, once the reader is done with it, and connects again with the same nick.
	 */
	public void reconnect() {
		// With no socket yet, this is just connect.
		if(this.socket != null) {
			try {
				this.socket.close();
				// Closing the socket ends the reader's readLine; joining waits until that reader
				// has cleared connected, so it cannot clear it after the new connection sets it.
				this.reader.join();
			} catch(IOException | InterruptedException e) { // connects anyway
			}
		}
		this.connect();
	}
	
	public void quit() {
		if(this.connected) this.send("QUIT");
	}
	
	public void send(String line) {
		this.queue.put(line);
	}
	
	public void sendMessage(String to, String text) {
		this.send("PRIVMSG " + to + " :" + text);
	}
	
	// Both threads of the connection run here: the writer sends the queued lines, the reader takes the server's.
	public void run() {
		if(Thread.currentThread() == this.writer) {
			// Fields are read once and handed on, so this thread keeps its own queue and stream
			// even if a later connect replaces them.
			this.write(this.queue, this.out);
		} else {
			this.read(this.in);
		}
	}
	
	private void write(MessageQueue lines, Writer sink) {
		try {
			String line;
			// A null from take ends the loop; each line gets CRLF and is flushed at once.
			while((line = (String) lines.take()) != null) {
				sink.write(line + "\r\n");
				sink.flush();
			}
		} catch(IOException e) { // the reader sees the end of the connection
		}
	}
	
	// Each line is handled on the event thread, where the windows change.
	private void read(BufferedReader lines) {
		// Captured at start so the reader interrupts its own connection's writer, not one a later
		// connect may start.
		Thread sender = this.writer;
		try {
			for(String line; (line = lines.readLine()) != null; ) {
				// A final copy, since the lambda cannot capture the loop variable that readLine
				// reassigns.
				String received = line;
				EventQueue.invokeLater(() -> this.handle(received));
			}
		} catch(IOException e) { // the end of the connection
		}
		this.connected = false;
		sender.interrupt();
		// Posted like the handled lines, so it appears after every line read before it.
		EventQueue.invokeLater(() -> this.session.printStatus("Disconnected from " + this.getAddress()));
	}
	
	private ChatChannel getChannel(String name) {
		BasePanel panel = this.session.getPanel(name);
		// A window of that name that is not a channel, such as a private window, counts as none.
		return panel instanceof ChatChannel ? (ChatChannel) panel : null;
	}
	
	private void print(BasePanel panel, String text) {
		if(panel == null) {
			this.session.printStatus(text);
		} else {
			panel.print(text);
		}
	}
	
	/**
	 * Hands one line from the server to the window it is for; what is for no window goes to the status window.
	 */
	void handle(String line) {
		String prefix = "";
		// E.g. ':nick!user@host PRIVMSG #chan :hi there' gives prefix 'nick!user@host' and leaves
		// 'PRIVMSG #chan :hi there'.
		if(line.startsWith(":") && line.indexOf(' ') != -1) {
			prefix = line.substring(1, line.indexOf(' '));
			line = line.substring(line.indexOf(' ') + 1);
		}
		String shown = line;
		String trailing = null;
		// The first ' :' starts the trailing part, which may hold spaces: here 'hi there', leaving
		// 'PRIVMSG #chan'.
		int colon = line.indexOf(" :");
		if(colon != -1) {
			trailing = line.substring(colon + 2);
			line = line.substring(0, colon);
		}
		Vector params = Loader.split(line, ' ');
		// The trailing part becomes the last parameter, so text is it when present, else the last
		// word.
		if(trailing != null) params.addElement(trailing);
		if(params.size() == 0) return;
		String command = ((String) params.elementAt(0)).toUpperCase();
		String target = params.size() > 1 ? (String) params.elementAt(1) : "";
		String text = (String) params.lastElement();
		int bang = prefix.indexOf('!');
		// A server prefix has no '!' and is used whole; the example gives 'nick'.
		String from = bang == -1 ? prefix : prefix.substring(0, bang);
		boolean ours = from.equalsIgnoreCase(this.nick);
		ChatChannel channel = this.getChannel(target);
		
		if(command.equals("PING")) {
			this.send("PONG :" + text);
		} else if(command.equals("PRIVMSG") || command.equals("NOTICE")) {
			BasePanel panel = channel;
			// Only a user's line (prefix with '!') sent to our nick opens a private window named
			// after the sender.
			if(panel == null && bang != -1 && target.equalsIgnoreCase(this.nick)) {
				panel = this.session.getPanel(from);
				if(panel == null) {
					panel = new ChatCompleter(this.session, from);
					this.session.addPanel(panel);
				}
			}
			this.print(panel, command.equals("PRIVMSG") ? "<" + from + "> " + text : "-" + from + "- " + text);
		} else if(command.equals("JOIN")) {
			// Only our own JOIN opens and selects a window; others joining an unopened channel go
			// to status.
			if(ours && channel == null) {
				channel = new ChatChannel(this.session, target);
				this.session.addPanel(channel);
				this.session.selectPanel(channel);
			}
			if(channel != null) channel.addUser(from);
			this.print(channel, "* " + from + " has joined " + target);
		} else if(command.equals("PART") && ours && channel != null) {
			// Closes without printing; a PART for a window already closed falls to the next branch
			// and prints to status.
			this.session.closePanel(channel);
		} else if(command.equals("PART")) {
			if(channel != null) channel.removeUser(from);
			this.print(channel, "* " + from + " has left " + target);
		} else if(command.equals("KICK") && params.size() > 2) {
			// The kicked nick is the third parameter; text is the reason, or that nick when no
			// trailing part came.
			String kicked = (String) params.elementAt(2);
			if(channel != null) channel.removeUser(kicked);
			this.print(channel, "* " + kicked + " was kicked by " + from + " (" + text + ")");
		} else if(command.equals("QUIT") || command.equals("NICK")) {
			// Taken before the loop, so later lines are matched against the new nick.
			if(command.equals("NICK") && ours) this.nick = text;
			for(int i = 0; i < this.session.panels.size(); i++) {
				BasePanel panel = (BasePanel) this.session.panels.elementAt(i);
				if(!(panel instanceof ChatChannel)) continue;
				// removeUser and renameUser report whether the nick was listed, so the notice
				// shows only in channels that had the user.
				if(command.equals("QUIT") && ((ChatChannel) panel).removeUser(from)) {
					panel.print("* " + from + " has quit (" + text + ")");
				} else if(command.equals("NICK") && ((ChatChannel) panel).renameUser(from, text)) {
					panel.print("* " + from + " is now known as " + text);
				}
			}
		} else if(command.equals("353") && params.size() > 4 && this.getChannel((String) params.elementAt(3)) != null) {
			// The fourth parameter names the channel, which must have a window; the trailing part
			// lists its nicks.
			channel = this.getChannel((String) params.elementAt(3));
			Vector names = Loader.split(text, ' ');
			for(int i = 0; i < names.size(); i++) {
				// Leading characters from '@+%&~' are stripped, so '@+alice' becomes 'alice'; a
				// one-character name stays whole.
				String name = (String) names.elementAt(i);
				while(name.length() > 1 && "@+%&~".indexOf(name.charAt(0)) != -1) name = name.substring(1);
				channel.addUser(name);
			}
			channel.print("* Users: " + text);
		} else {
			// Lines no branch handles appear in status as received, minus the prefix.
			this.session.printStatus(shown);
		}
	}
}
