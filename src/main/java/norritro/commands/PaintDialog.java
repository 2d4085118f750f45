/*
 * An AWT dialog owned by a frame; it paints its usual contents, then has WindowUtil fill its
 * background.
 */
package norritro.commands;

import norritro.ui.WindowUtil;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;

final class PaintDialog extends Dialog {

    public void paint(Graphics g) {
        super.paint(g);
        WindowUtil.fillBackground(g, this);
    }

    PaintDialog(Frame frame) {
        super(frame);
    }
}
