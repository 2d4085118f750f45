/*
 * A small icon button for a chat panel that mirrors its hover state onto a companion ToggleButton.
 * A click sends the toggle's current command to the panel's controller. The icon is drawn only
 * while the button is pressed or while either button is hovered, and the frame is never painted.
 * As a LayoutManager, it sets its own bounds to a 15-pixel square against the right edge of the
 * parent it lays out.
 */
package norritro;

import norritro.resources.ImageLoader;
import norritro.ui2.Button;
import norritro.ui2.ToggleButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

class SendButton extends Button
		implements ActionListener, LayoutManager {
	
	
	public SendButton(ChatPanel chatView, ToggleButton toggle) {
		super(strings[1], null, null);
		
		this.chatView = chatView;
		// The icon is loaded again in drawIcon on each paint, so this first load only sets an
		// initial value.
		this.icon = ImageLoader.getIconImage(strings[0]);
		this.toggle = toggle;
		this.setActionListener(this);
	}
	
	
	public void actionPerformed(ActionEvent e) {
		// The command is read at click time, so it follows whatever state the toggle is in then.
		ChatPanel.getController(chatView).handleAction(toggle.getCommand());
	}
	
	
	/**
	 * Empty on purpose, so only the icon shows and no button frame.
	 */
	protected void paintFrame(Graphics g, Dimension size, Image bg, Color textColor) {
	}
	
	
	public void drawIcon(Graphics g, int x) {
		// With no toggle, nothing is drawn in any state.
		if(this.toggle == null) return;
		if(isPressed()) {
			this.icon = ImageLoader.getIconImage(strings[0]);
			if(this.icon == null) return;
			Dimension size = this.getSize();
			int yoffset = centerY(size.height);
			// Stretches the icon to the full button size, shifted down by centerY of the height.
			g.drawImage(this.icon, 0, yoffset, size.width, size.height, this);
			return;
		}
		if(this.toggle.isHovered() || isHovered()) {
			this.icon = ImageLoader.getIconImage(strings[0]);
			if(this.icon == null) return;
			Dimension size = this.getSize();
			int yoffset = centerY(size.height);
			g.drawImage(this.icon, 0, yoffset, size.width, size.height, this);
		}
	}
	
	
	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		// Hover is shared, so the toggle highlights together with this button.
		toggle.setHovered(true);
	}
	
	
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		toggle.setHovered(false);
	}
	
	
	private ChatPanel chatView;
	private ToggleButton toggle;
	private final static String[] strings = {
		decodeXor(toXorChars("")),
		decodeXor(toXorChars("")),
	};
	
	
	public void removeLayoutComponent(Component comp) {
	}
	
	public Dimension preferredLayoutSize(Container parent) {
		return null;
	}
	
	public Dimension minimumLayoutSize(Container parent) {
		return null;
	}
	
	public void layoutContainer(Container parent) {
		Dimension size = parent.getSize();
		int side = 15;
		// For a parent 200 wide and 25 high, the square sits at (183,5) with size 15x15.
		int yoffset = (size.height - side) / 2;
		this.setBounds(
			size.width - side - 2, // 2=right margin
			yoffset,
			side, side);
	}
	
	public void addLayoutComponent(String name, Component comp) {
	}
	/**
	 * XORs each char in place with a five-value key repeated by index mod 5, then interns the
	 * result.
	 */
	private static String decodeXor(char[] buffer) {
		for(int i = 0, l = buffer.length; l > i; ++i) {
			buffer[i] ^= ((i % 5) == 0)? ('V'): ((i % 5) == 1)? ('('): ((i % 5) == 2)? (25): ((i % 5) == 3)? (31): ('L');
		}
		return new String(buffer).intern();
	}
	/**
	 * A one-char input is XORed with 'L' first.
	 */
	private static char[] toXorChars(String paramString) {
		char[] result = paramString.toCharArray();
		if (result.length == 1) {
			result[0] ^= 'L';
		}
		return result;
	}
}
