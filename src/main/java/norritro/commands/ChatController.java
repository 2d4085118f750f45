package norritro.commands;

import norritro.AppState;
import norritro.ChatInputArea;
import norritro.panels.BasePanel;
import norritro.panels.ChatChannel;
import norritro.panels.ChatCompleter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends what is typed in the input, and closes windows.
 */
public class ChatController implements ActionListener {

    public ChatController(AppState app) {
        this.app = app;
    }

    // A line starting with / is a command line; other text goes to the active channel or private window,
    // and the status window sends none.
    public void actionPerformed(ActionEvent event) {
        ChatInputArea input = app.getInputField();
        String text = input.getText().trim();
        input.setText("");
        BasePanel panel = app.getActivePanel();
        if (text.startsWith("/")) {
            app.execute(input, panel.getName(), null, text.substring(1), null);
        } else if (text.length() != 0 && (panel instanceof ChatChannel || panel instanceof ChatCompleter)) {
            app.getConnection().sendMessage(panel.getName(), text);
            panel.print("<" + app.getConnection().getNick() + "> " + text);
        }
    }

    /**
     * Closes the channel or private window of that name; a channel is parted.
     */
    public void handleAction(String key) {
        BasePanel panel = app.getPanel(key);
        if (panel instanceof ChatChannel)
            app.getConnection().send("PART " + key);
        if (panel instanceof ChatChannel || panel instanceof ChatCompleter)
            app.closePanel(panel);
    }

    private AppState app;
}
