/*
 * Paints a custom title bar made of a left cap, a stretched center and a right cap, followed by
 * the window icon and the title, all double-buffered through an offscreen image that is dropped on
 * resize. Clicks inside the max or min button regions run handleAction. These regions come from
 * ImageLoader's bounds moved to the bar's right edge, and a left double-click elsewhere also
 * detaches. Detaching moves the chat content panel into a reused ChatWindow and hides the bar;
 * closeDialog shows the bar again and drops the window. A pressed button region is highlighted
 * with an XOR fill until the mouse is released.
 */
package norritro;

import norritro.ui.GraphicsHelper;
import norritro.ui.WindowUtil;
import norritro.resources.ImageLoader;
import norritro.resources.Resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * This level of the interface contains the icon, the title and the
 * title bar buttons, one of which moves the chat into its own window.
 */
public class TitleBar extends Panel
		implements MouseListener, ComponentListener {
	
	
	private NorriTro chat;
	private ChatWindow dialog;
	private Rectangle dragRect;
	private Image buffer;
	
	/**
	 * Create the title bar control.
	 * @param chat	reference to main GUI
	 */
	public TitleBar(NorriTro chat) {
		this.chat = chat;
		this.setForeground(Color.white);
		this.setFont(Resources.getFont(strings[3]));
		this.addMouseListener(this);
		this.addComponentListener(this);
	}
	
	public void componentResized(ComponentEvent e) {
		// Drops the buffer so the next paint creates one that matches the new size.
		this.buffer = null;
	}
	
	public void componentHidden(ComponentEvent e) {
	}
	
	public void componentMoved(ComponentEvent e) {
	}
	
	public void componentShown(ComponentEvent e) {
	}
	
	public void mouseClicked(MouseEvent e) {
		Point clickPoint = e.getPoint();
		
		Rectangle maxButtonArea = ImageLoader.getMaxButtonBounds();
		maxButtonArea = translateRect(maxButtonArea);
		if(maxButtonArea.contains(clickPoint)) {
			this.handleAction(strings[0]);
			return;
		}
		
		Rectangle minButtonArea = ImageLoader.getMinButtonBounds();
		minButtonArea = translateRect(minButtonArea);
		if(minButtonArea.contains(clickPoint)) {
			this.handleAction(strings[1]);
			return;
		}
		
		if(e.getClickCount() > 1 && WindowUtil.isLeftButton(e)) {
			this.handleAction(strings[0]);
		}
	}
	
	/**
	 * Modifies the given rectangle in place and returns the same object. It moves the rectangle
	 * from the decoration image's coordinates to the bar's right edge. With decoration
	 * (100,0,60,20), a button at (120,2) and a 400x24 bar, the result is x = 400 - 60 + 20 = 360
	 * and y = 24 - 20 + 2 = 6.
	 */
	private Rectangle translateRect(Rectangle buttonArea) {
		Dimension titleSize = this.getSize();
		
		Rectangle decorationBounds = ImageLoader.getTitleButtonsBounds();
		buttonArea.y -= decorationBounds.y;
		buttonArea.x -= decorationBounds.x;
		buttonArea.x = titleSize.width - decorationBounds.width + buttonArea.x;
		buttonArea.y = titleSize.height - decorationBounds.height + buttonArea.y;
		return buttonArea;
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}
	
	public void mousePressed(MouseEvent e) {
		Point clickPoint = e.getPoint();
		
		Rectangle maxButtonArea = ImageLoader.getMaxButtonBounds();
		if(translateRect(maxButtonArea).contains(clickPoint)) {
			// Because translateRect changed maxButtonArea in place, dragRect holds coordinates on
			// the bar, ready for paintTitleBar.
			this.dragRect = maxButtonArea;
		}
		Rectangle minButtonArea = ImageLoader.getMinButtonBounds();
		if(translateRect(minButtonArea).contains(clickPoint)) {
			this.dragRect = minButtonArea;
		}
		this.repaint();
	}
	
	public void mouseReleased(MouseEvent e) {
		this.dragRect = null;
		this.repaint();
	}
	
	/**
	 * Apply a specific title bar button action.
	 * @param action	String representing the action to be summoned.
	 */
	public void handleAction(String action) {
		if(action.equals(strings[0])) {
			if(this.dialog == null) {
				// The window is created once and reused until closeDialog clears it.
				this.dialog = new ChatWindow(this.chat);
			}
			this.dialog.setTitle(this.title);
			this.dialog.setIconImage(ImageLoader.getWindowIcon());
			// AWT add takes the panel out of its current parent, so the content moves into the
			// window.
			this.dialog.add(this.chat.getContentPanel());
			GraphicsHelper.placeWindow(null, this.dialog);
			
			this.dialog.setVisible(true);
			setVisible(false);
		} else if(strings[1].endsWith(action)) {
			this.chat.getContentPanel().minimize();
		}
	}
	
	
	protected Image getBuffer() {
		if(this.buffer == null) {
			Dimension size = getSize();
			// Created lazily at the current size.
			this.buffer = this.createImage(size.width, size.height);
		}
		return this.buffer;
	}
	
	public void update(Graphics g) {
		this.paint(g);
	}
	
	public void paint(Graphics g) {
		Graphics bufferGraphics = this.getBuffer().getGraphics();
		this.paintTitleBar(bufferGraphics);
		g.drawImage(getBuffer(), 0, 0, this);
		// Disposes only the buffer's Graphics, after the image has been copied to the screen.
		bufferGraphics.dispose();
	}
	
	public void paintTitleBar(Graphics g) {
		// paint background title bar
		Dimension titleSize = this.getSize();
		
		Image leftCap = ImageLoader.getTitleLeftImage();
		Image centerSegment = ImageLoader.getTitleCenterImage();
		Image rightCap = ImageLoader.getTitleRightImage();
		g.drawImage(leftCap,
			0, 0,
			leftCap.getWidth(this), leftCap.getHeight(this),
			this);
		// The center's width argument reaches into the right cap's area; drawing the right cap
		// afterwards covers that overlap, so this order must stay.
		g.drawImage(centerSegment,
			leftCap.getWidth(this), 0,
			titleSize.width - rightCap.getWidth(this), centerSegment.getHeight(this),
			this);
		g.drawImage(rightCap,
			titleSize.width - rightCap.getWidth(this), 0,
			rightCap.getWidth(this), rightCap.getHeight(this),
			this);
		
		if(this.dragRect != null) {
			// XOR with gray inverts the pressed button region; setPaintMode restores normal
			// drawing for the icon and title.
			g.setXORMode(Color.gray);
			g.fillRect(this.dragRect.x, this.dragRect.y, this.dragRect.width, this.dragRect.height);
			g.setPaintMode();
		}
		
		// Draw the title bar icon
		int titleTextOffset = 4;
		Image icon = ImageLoader.getWindowIcon();
		if(icon != null) {
			g.drawImage(icon, titleTextOffset, titleSize.height / 2 - icon.getHeight(this) / 2, icon.getWidth(this), icon.getHeight(this), this);
			// The text starts 4 pixels from the left, or after the icon and a 3-pixel gap when an
			// icon exists.
			titleTextOffset += icon.getWidth(this) + 3; // 3 is the three pixel offset between the icon and the title
		}
		
		if(this.title == null) return;
		FontMetrics fontMetrics = g.getFontMetrics();
		int height = fontMetrics.getHeight();
		int stringWidth = fontMetrics.charsWidth(this.title.toCharArray(), 0, this.title.length());
		int baseline = titleSize.height / 2 - height / 2 + fontMetrics.getAscent();
		
		// if too much space is needed, clip the title and draw a marker after it
		if(stringWidth + 15 > titleSize.width - 80) {
			int restrictedWidth = titleSize.width - 80;
			if(restrictedWidth < 0) {
				restrictedWidth = 0;
			}
			Rectangle oldClipBounds = g.getClipBounds();
			g.setClip(0, 0, restrictedWidth, titleSize.height);
			g.drawString(this.title, titleTextOffset, baseline);
			// The old clip is restored before the marker is drawn, so the marker is not clipped
			// away.
			g.setClip(oldClipBounds);
			g.drawString(strings[4], restrictedWidth + 1, baseline);
		} else {
			g.drawString(this.title, titleTextOffset, baseline);
		}
	}
	
	/**
	 * Update the title text shown.
	 * @param title	new title text
	 */
	public void setTitle(String title) {
		// Also updates the detached window's title when one exists.
		this.title = title;
		this.repaint();
		if(this.dialog != null) {
			this.dialog.setTitle(title);
		}
	}
	
	public Dimension getPreferredSize() {
		// Height follows the left cap image, so the bar is always as tall as its artwork.
		return new Dimension(300, ImageLoader.getTitleLeftImage().getHeight(this));
	}
	
	/**
	 * Show the title bar again and close the separate window.
	 */
	public void closeDialog() {
		this.setVisible(true);
		// dialog must exist here, so this only works after handleAction has detached the chat.
		this.dialog.dispose();
		this.dialog = null;
	}
	
	/**
	 * The initial title is strings[2]; it is replaced by setTitle.
	 */
	private String title = strings[2];
	private static String[] strings = {
		decodeXor(toXorChars("")),
		decodeXor(toXorChars("")),
		decodeXor(toXorChars("")),
		decodeXor(toXorChars("")),
		decodeXor(toXorChars("")) };
	/**
	 * XORs each char in place with a five-char key repeated by index mod 5, then interns the
	 * result.
	 */
	private static String decodeXor(char[] buffer) {
		for(int i = 0, l = buffer.length; l > i; ++i) {
			buffer[i] ^= ((i % 5) == 0)? ('_'): ((i % 5) == 1)? ('Z'): ((i % 5) == 2)? ('I'): ((i % 5) == 3)? ('|'): ('\027');
		}
		return new String(buffer).intern();
	}
	/**
	 * A one-char input is XORed with 0x17 first.
	 */
	private static char[] toXorChars(String paramString) {
		char[] array = paramString.toCharArray();
		if (array.length == 1) {
			array[0] ^= 0x17;
		}
		return array;
	}
}
