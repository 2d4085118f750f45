/*
 * Builds a login form drawn over a centered image, with name and password text fields, a server
 * choice and a submit button. The panel is its own layout manager and places each child at an
 * offset read from Settings, measured from the image's top-left corner. Enter moves focus from
 * name to password to server to button. Submitting with a blank name shows a message; otherwise
 * the NorriTro object is disabled, asked to log in with the three values, and re-enabled after the
 * fields are cleared. Font, labels, setting keys and the server parameter prefix all come from the
 * static strings table.
 */
package norritro;

import norritro.resources.ImageLoader;
import norritro.resources.Resources;
import norritro.resources.Settings;
import norritro.ui.BufferedPanel;
import norritro.ui.Dialogs;
import norritro.ui.WindowUtil;
import norritro.ui2.Button;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Login form with name, password and server fields.
 */
public class LoginPanel extends BufferedPanel
		implements ActionListener, LayoutManager {
	
	
	/**
	 * Panel setup with the login fields.
	 * @param chat	NorriTro
	 */
	public LoginPanel(NorriTro chat) {
		super();
		// Reads the shared AppState counter before anything else; it is written back, incremented,
		// only when BufferedPanel.instanceCount is nonzero.
		int counter = AppState.counter;
		
		this.setFont(Resources.getFont(strings[8]));
		this.setBackground(Color.white);
		this.chat = chat;
		this.passwordField.setEchoChar('*');
		// loads the login image ahead of painting
		ImageLoader.getImage(strings[0]);
		// Children are positioned by layoutContainer below, not by a stock AWT layout.
		this.setLayout(this);
		this.add(this.nameField);
		this.add(this.passwordField);
		this.add(this.serverChoice);
		this.add(this.submitButton);
		// Must run after chat is assigned, because loadServers reads applet parameters through it.
		this.loadServers();
		WindowUtil.bindEnterFocus(this.nameField, this.passwordField);
		WindowUtil.bindEnterFocus(this.passwordField, this.serverChoice);
		WindowUtil.bindEnterFocus(this.serverChoice, this.submitButton);
		this.submitButton.setActionListener(this);
		this.submitButton.setFocusable(true);
		
		if(BufferedPanel.instanceCount != 0) {
			counter++;
			AppState.counter = counter;
		}
	}
	
	
	/**
	 * Respond to submit button being clicked.
	 * @param e	submit action event
	 */
	public void actionPerformed(ActionEvent e) {
		if(this.isFieldEmpty(this.nameField)) {
			this.nameField.requestFocus();
			Dialogs.showMessage(this, strings[6]);
			return;
		}
		
		// The NorriTro object stays disabled while login runs and is enabled again only after both
		// text fields are cleared.
		this.chat.setEnabled(false);
		this.chat.login(
			this.nameField.getText(),
			this.passwordField.getText(),
			this.serverChoice.getSelectedItem());
		this.nameField.setText("");
		this.passwordField.setText("");
		this.chat.setEnabled(true);
	}
	
	/**
	 * Test if a text field has no content.
	 * @param tf	textfield to check if empty
	 * @return		true if the field is empty or blank
	 */
	public boolean isFieldEmpty(TextField tf) {
		String str = tf.getText();
		// Null, empty and whitespace-only text all count as empty; for example "  " trims to
		// length 0 and returns true.
		return str == null || str.trim().length() == 0;
	}
	
	private void loadServers() {
		int counter = AppState.counter;
		
		String server;
		// Parameter names are strings[5] followed by 1, 2, 3 and so on. The loop stops at the
		// first missing or blank value, so a gap ends the list.
		for(int i = 1; true; i++) {
			server = this.chat.getParameter(new StringBuffer(strings[5]).append(i).toString());
			if(server == null) break;
			if(server.trim().length() == 0) break;
			this.serverChoice.add(server);
			// When AppState.counter was nonzero at entry, the loop stops after the first server it
			// adds.
			if(0 != counter) break;
		}
	}
	
	public void paintContents(Graphics g) {
		super.paintContents(g);
		
		// paint the login image centered
		Image image = ImageLoader.getImage(strings[0]);
		Dimension size = this.getSize();
		// Centers the image; for a 400-wide panel and a 300-wide image, x is 200 - 150 = 50.
		g.drawImage(image,
			size.width / 2 - image.getWidth(this) / 2, // x
			size.height / 2 - image.getHeight(this) / 2, // y
			this); // watches image loading
	}
	
	private NorriTro chat;
	private TextField nameField = new TextField(30);
	private TextField passwordField = new TextField(30);
	private Choice serverChoice = new Choice();
	private Button submitButton = new Button(strings[7]);
	private static String[] strings = {
		decodeXor(toXorChars("")),
		decodeXor(toXorChars("")),
		decodeXor(toXorChars("")),
		decodeXor(toXorChars("")),
		decodeXor(toXorChars("")),
		decodeXor(toXorChars("")),
		decodeXor(toXorChars("")),
		decodeXor(toXorChars("")),
		decodeXor(toXorChars("")) };
	
	public final void addLayoutComponent(String name, Component comp) {
	}
	
	public final void removeLayoutComponent(Component comp) {
	}
	
	public final Dimension preferredLayoutSize(Container parent) {
		// Preferred and minimum sizes both report the current size, so the panel never asks its
		// parent to grow or shrink.
		return parent.getSize();
	}
	
	public final Dimension minimumLayoutSize(Container parent) {
		return parent.getSize();
	}
	
	public final void layoutContainer(Container parent) {
		Point namePosition = Settings.getPoint(strings[3]);
		Point passwordPosition = Settings.getPoint(strings[2]);
		Point serverPosition = Settings.getPoint(strings[4]);
		Point buttonPosition = Settings.getPoint(strings[1]);
		Image image = ImageLoader.getImage(strings[0]);
		Dimension size = this.getSize();
		int iw = image.getWidth(this);
		int ih = image.getHeight(this);
		// Image.getWidth and getHeight return -1 while the size is still unknown, so both are
		// clamped to 1 before they are used as divisors.
		if(iw <= 0) iw = 1;
		if(ih <= 0) ih = 1;
		float xScale = size.width / (float) iw;
		float yScale = size.height / (float) ih;
		if(xScale <= 0) xScale = 1.0F;
		if(xScale <= 0) xScale = 1.0F;
		this.placeComponent(this.nameField, namePosition, xScale, yScale);
		this.placeComponent(this.passwordField, passwordPosition, xScale, yScale);
		this.placeComponent(this.serverChoice, serverPosition, xScale, yScale);
		this.placeButton(this.submitButton, buttonPosition, xScale, yScale);
	}
	
	private final void placeComponent(Component component, Point p, float xScale, float yScale) {
		Image image = ImageLoader.getImage(strings[0]);
		Dimension size = this.getSize();
		// The origin is the image's top-left corner, computed the same way as in paintContents.
		// For a 400x300 panel, a 300x200 image and a setting point of (20,40), the bounds are
		// (70,90,170,22).
		int x = size.width / 2 - image.getWidth(this) / 2;
		int y = size.height / 2 - image.getHeight(this) / 2;
		component.setBounds(x + p.x, y + p.y, 170, 22);
	}
	
	private final void placeButton(Component component, Point p, float xScale, float yScale) {
		Image image = ImageLoader.getImage(strings[0]);
		Dimension size = this.getSize();
		// Buttons use the same origin shifted by 22 right and 10 down, with a 140-pixel width and
		// their own preferred height.
		int x = 22 + size.width / 2 - image.getWidth(this) / 2;
		int y = 10 + size.height / 2 - image.getHeight(this) / 2;
		component.setBounds(x + p.x, y + p.y, 140, component.getPreferredSize().height);
	}
	
	/**
	 * XORs each char in place with a five-char key repeated by index mod 5, then interns the
	 * result.
	 */
	private static String decodeXor(char[] buffer) {
		for(int i = 0, l = buffer.length; l > i; ++i) {
			buffer[i] ^= ((i % 5) == 0)? ('c'): ((i % 5) == 1)? ('a'): ((i % 5) == 2)? (',' ): ((i % 5) == 3)? ('1'): ('e');
		}
		return new String(buffer).intern();
	}
	/**
	 * A one-char input is XORed once more with 'e' before decodeXor applies its own key.
	 */
	private static char[] toXorChars(String paramString) {
		char[] result = paramString.toCharArray();
		if (result.length == 1) {
			result[0] ^= 'e';
		}
		return result;
	}
}
