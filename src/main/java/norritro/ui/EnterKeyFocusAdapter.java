/*
 * Key listener that moves keyboard focus to a target component when Enter is released on its
 * source component and no earlier listener has consumed the event; WindowUtil.bindEnterFocus
 * attaches it.
 */
package norritro.ui;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EnterKeyFocusAdapter extends KeyAdapter
{
    private final Component focusTarget;
    
    private final Component source;
    
    public void keyReleased(KeyEvent e)
    {
        if (e.getKeyCode() != KeyEvent.VK_ENTER) {
            return;
        }
        if (e.getSource() != source) {
            return;
        }
        if (e.isConsumed()) {
            return;
        }
        focusTarget.requestFocus();
    }
    
    EnterKeyFocusAdapter(Component sourceComponent, Component targetComponent)
    {
        source = sourceComponent;
        this.focusTarget = targetComponent;
    }
}
