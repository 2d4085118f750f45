package norritro;

import norritro.resources.Strings;
import norritro.ui.SplashWindow;
import norritro.ui.WindowUtil;

import java.awt.BorderLayout;

/**
 * The chat applet: the login form, then the title bar over the chat screen. The servers to choose from are the
 * applet parameters 1, 2, ..., each as host:port.
 */
public class NorriTro extends ParamApplet {
	
	TitleBar titleBar;
	private AppState state;
	
	public void init() {
		Strings.load();
		SplashWindow splash = new SplashWindow();
		splash.setSize(240, 120);
		splash.setLocation(WindowUtil.centeredLocation(null, splash.getSize()));
		splash.setVisible(true);
		this.setLayout(new BorderLayout());
		this.add(new LoginPanel(this), BorderLayout.CENTER);
	}
	
	/**
	 * Builds the chat session, shows it and connects to the server.
	 * @param server	host:port
	 */
	public void login(String nick, String password, String server) {
		int colon = server.lastIndexOf(':');
		this.titleBar = new TitleBar(this);
		this.state = new AppState(this, nick, password, server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
		this.removeAll();
		this.add(this.titleBar, BorderLayout.NORTH);
		this.add(this.state, BorderLayout.CENTER);
		this.validate();
		this.state.getInputField().requestFocus();
		this.state.getServer().connect();
	}
	
	public AppState getContentPanel() {
		return this.state;
	}
	
	/**
	 * The chat's own window was closed: the chat screen comes back into the applet.
	 */
	public void onWindowClosed() {
		this.add(this.state, BorderLayout.CENTER);
		this.titleBar.closeDialog();
		this.validate();
	}
	
	public void stop() {
		this.quit();
	}
	
	public void destroy() {
		this.quit();
	}
	
	private void quit() {
		if(this.state != null) this.state.getConnection().quit();
	}
}
