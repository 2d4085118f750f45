package norritro;

import norritro.commands.Model;
import norritro.layout.DockLayout;
import norritro.model.Group;
import norritro.panels.BasePanel;
import norritro.toolbar.MenuModel;
import norritro.toolbar.ToolbarPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;
import java.awt.TextComponent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The chat session and its screen: the toolbar, the window bar, and the active window with the input below it.
 */
public class AppState extends Panel {
	
	public static int counter = 0;
	public Model commandHandler;
	Vector panels = new Vector();
	private NorriTro options;
	private ServerConnection connection;
	private ToolbarPanel topBar = new ToolbarPanel();
	private ChatPanel windowBar;
	private Panel center = new Panel(new BorderLayout());
	private ChatInputArea input;
	private BasePanel active;
	private int maxLength;
	
	public AppState(NorriTro options, String nick, String password, String host, int port) {
		this.options = options;
		this.setLayout(new DockLayout(this));
		this.connection = new ServerConnection(this, nick, password, host, port);
		this.commandHandler = new Model(this);
		this.windowBar = new ChatPanel(this);
		this.input = new ChatInputArea(this);
		this.center.add(this.input, BorderLayout.SOUTH);
		this.add(this.topBar);
		this.add(this.windowBar);
		this.add(this.center);
		this.topBar.setModel(new MenuModel(this));
		BasePanel status = new BasePanel(this, "Status");
		this.addPanel(status);
		this.selectPanel(status);
	}
	
	public ToolbarPanel getTopBar() {
		return this.topBar;
	}
	
	public ChatPanel getDockedPanel() {
		return this.windowBar;
	}
	
	public Component getCenterComponent() {
		return this.center;
	}
	
	public ServerConnection getConnection() {
		return this.connection;
	}
	
	public ServerConnection getServer() {
		return this.connection;
	}
	
	public NorriTro getOptions() {
		return this.options;
	}
	
	/**
	 * The input's settings are kept by the session.
	 */
	public AppState getInputSettings() {
		return this;
	}
	
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	
	public int getMaxLength() {
		return this.maxLength;
	}
	
	public ChatInputArea getInputField() {
		return this.input;
	}
	
	public TextComponent getTextComponent() {
		return this.input;
	}
	
	public BasePanel getActivePanel() {
		return this.active;
	}
	
	/**
	 * The window of that name, channel names and nicks in any case; null when there is none.
	 */
	public BasePanel getPanel(String name) {
		for(int i = 0; i < this.panels.size(); i++) {
			BasePanel panel = (BasePanel) this.panels.elementAt(i);
			if(panel.getName().equalsIgnoreCase(name)) return panel;
		}
		return null;
	}
	
	public void addPanel(BasePanel panel) {
		this.panels.addElement(panel);
		this.windowBar.addWindow(panel.getName());
	}
	
	/**
	 * Shows the window above the input, presses its button and puts its name in the title bar.
	 */
	public void selectPanel(BasePanel panel) {
		if(this.active != null) this.center.remove(this.active);
		this.active = panel;
		this.center.add(panel, BorderLayout.CENTER);
		this.center.validate();
		this.windowBar.setSelected(panel.getName());
		this.options.titleBar.setTitle(panel.getName());
		this.input.requestFocus();
	}
	
	public void selectPreviousPanel() {
		int index = this.panels.indexOf(this.active) - 1;
		if(index < 0) index = this.panels.size() - 1;
		this.selectPanel((BasePanel) this.panels.elementAt(index));
	}
	
	public void closePanel(BasePanel panel) {
		this.panels.removeElement(panel);
		this.windowBar.removeWindow(panel.getName());
		if(panel == this.active) this.selectPanel((BasePanel) this.panels.elementAt(0));
	}
	
	public void printStatus(String text) {
		((BasePanel) this.panels.elementAt(0)).print(text);
	}
	
	/**
	 * Runs a command line for the window sender, as the command runner does.
	 */
	public void execute(Object src, String sender, Group user, String line, Hashtable values) {
		this.commandHandler.execute(src, sender, user, line, values);
	}
	
	public void insertText(String text) {
		int caret = this.input.getCaretPosition();
		this.input.insert(text, caret);
		this.input.setCaretPosition(caret + text.length());
	}
	
	public void insertControlChar(char c) {
		this.insertText(String.valueOf(c));
	}
	
	/**
	 * Closes the colour palette of the active window.
	 */
	public void handleEscape() {
		this.active.hideColorPalette();
	}
	
	public void minimize() {
		this.setVisible(!this.isVisible());
	}
}
