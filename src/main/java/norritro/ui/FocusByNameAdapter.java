/*
 * Window listener that, when the window opens, gives focus to the first button in a panel whose
 * command name equals the given name.
 */
package norritro.ui;

import norritro.ui2.Button;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FocusByNameAdapter extends WindowAdapter
{
    private final BufferedPanel container;
    
    private final String componentName;
    
    public void windowOpened(WindowEvent e)
    {
        boolean debugging = WindowUtil.debugging;
        int n = container.getComponentCount();
        int i = 0;
        // when the flag is set, the first component is checked before the bound
        for (; debugging || i < n; i++) {
            debugging = false;
            // Every child of the panel is cast to Button, so any other component type in the panel
            // throws ClassCastException.
            Button button = (Button)container.getComponent(i);
            if (button.getCommandName().equals(componentName)) {
                button.requestFocus();
                return;
            }
        }
    }
    
    FocusByNameAdapter(BufferedPanel panel, String name)
    {
        container = panel;
        componentName = name;
    }
}
