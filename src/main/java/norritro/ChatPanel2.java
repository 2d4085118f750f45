/*
 * Declares what a chat panel offers: opening a view or window with a completer and an editable
 * flag, input, status, refresh, title and closing.
 */
package norritro;

import norritro.panels.ChatCompleter;

public interface ChatPanel2 {

  void openView(String windowID, NorriTro client, ChatCompleter component, boolean editable);

  void handleInput(String input);

  void setStatus(String s, String s1);

  void close();

  void refresh();

  String getTitle();

  void openWindow(String windowID, NorriTro client, ChatCompleter component, boolean editable);
}
