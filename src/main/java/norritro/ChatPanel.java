package norritro;

import norritro.commands.ChatController;
import norritro.layout.RowLayout;
import norritro.resources.Settings;
import norritro.ui.BufferedPanel;
import norritro.ui2.ToggleButton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The window bar: a button per window, pressed for the active one, each with a button that closes its window.
 */
public class ChatPanel extends BufferedPanel
		implements ActionListener {
	
	private AppState app;
	private ChatController controller;
	
	public ChatPanel(AppState app) {
		this.app = app;
		this.controller = new ChatController(app);
		RowLayout layout = new RowLayout(2, 2, 150, 80);
		// The side the bar docks on. DockLayout places it only where this equals one of its side names, which
		// are hidden (blank) in this build: the shipped setting is empty, and that docks the bar on top.
		layout.setConstraint(Settings.getValue("windowbar.side"));
		this.setLayout(layout);
	}
	
	public static ChatController getController(ChatPanel panel) {
		return panel.controller;
	}
	
	public void addWindow(String name) {
		ToggleButton toggle = new ToggleButton(name, name, null);
		SendButton close = new SendButton(this, toggle);
		toggle.setLayout(close);
		toggle.add(close);
		toggle.setActionListener(this);
		this.add(toggle);
		this.validate();
	}
	
	private ToggleButton getToggle(String name) {
		for(int i = 0; i < this.getComponentCount(); i++) {
			ToggleButton toggle = (ToggleButton) this.getComponent(i);
			if(toggle.getCommand().equalsIgnoreCase(name)) return toggle;
		}
		return null;
	}
	
	public void removeWindow(String name) {
		this.remove(this.getToggle(name));
		this.validate();
		this.repaint();
	}
	
	public void setSelected(String name) {
		for(int i = 0; i < this.getComponentCount(); i++) {
			ToggleButton toggle = (ToggleButton) this.getComponent(i);
			toggle.setPressed(toggle.getCommand().equalsIgnoreCase(name));
		}
	}
	
	public void markUnread(String name) {
		this.getToggle(name).setForeground(Color.red);
	}
	
	/**
	 * A window's button was clicked: that window becomes the active one.
	 */
	public void actionPerformed(ActionEvent e) {
		this.app.selectPanel(this.app.getPanel(e.getActionCommand()));
	}
}
