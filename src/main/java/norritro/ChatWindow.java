package norritro;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * This is the windows form of the NorriTro client.
 */
public class ChatWindow extends Frame
		implements WindowListener {
	
	
	private NorriTro chat;
	
	public ChatWindow(NorriTro chat) {
		super();
		this.chat = chat;
		this.addWindowListener(this);
	}
	
	/**
	 * Ensure window is not behind other windows.
	 * @param e	window event
	 */
	public void windowOpened(WindowEvent e) {
		this.toFront();
	}
	
	public void windowIconified(WindowEvent e) {
	}
	
	public void windowDeiconified(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
	
	public void windowClosing(WindowEvent e) {
		this.dispose();
		chat.onWindowClosed();
	}
	
	public void windowClosed(WindowEvent e) {
	}
	
	public void windowActivated(WindowEvent e) {
	}
}
