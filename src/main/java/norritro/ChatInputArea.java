/*
 * A one-row AWT text field for chat input that handles its own keys, mouse, focus and text events.
 * Enter trims the text, keeps it in a bounded history with repeats moved to the end, and hands it
 * to a ChatController. Tab cycles word completions from the active panel, and Down shows them as a
 * popup menu whose actions insert a chosen name. Completion state lives in fields shared by
 * applyCompletion, resetCompletion and run: any non-Tab key press clears it, and the
 * DelayedRunner, which is given this component as its Runnable, ends it through run. Labels,
 * setting keys and commands come from the static strings table, which is built when the class
 * loads.
 */
package norritro;

import norritro.collect.ExtendedObjectList;
import norritro.collect.ObjectList;
import norritro.commands.ChatController;
import norritro.panels.BasePanel;
import norritro.panels.ChatChannel;
import norritro.panels.ChatCompleter;
import norritro.panels.PopupTextArea;
import norritro.resources.Resources;
import norritro.resources.Settings;
import norritro.ui.DelayedRunner;
import norritro.ui.WindowUtil;

import java.awt.Dimension;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public final class ChatInputArea
    extends TextArea
    implements KeyListener, MouseListener, TextListener, Runnable, ActionListener, FocusListener {

  private AppState app;

  /**
   * When true, right-clicks, the context-menu key and paste shortcuts are not intercepted by this
   * component.
   */
  private boolean readOnly;

  /**
   * Kept by the focus listener; guardMouse consumes mouse events on a blank field only while it is
   * unfocused.
   */
  private boolean focused;

  private PopupMenu popupMenu;

  /**
   * Created on first use by showCompletionMenu and refilled on every call.
   */
  private PopupMenu completionMenu;

  private PopupMenu defaultMenu = new PopupMenu();

  private DelayedRunner inputWatcher = new DelayedRunner(this);

  private ChatController controller;

  private Dimension preferredSize = new Dimension(0, 22); 

  /**
   * Candidates for the Tab cycle; null means no cycle is under way, and applyCompletion asks the
   * panel for a fresh list when it sees null.
   */
  private ExtendedObjectList completions;
  /**
   * Index of the candidate the next Tab inserts; wraps to 0 past the end and is -1 after a reset.
   */
  private int completionIndex;

  /**
   * Index just before the word being completed, as returned by findWordStart, with -1 stored as 0.
   */
  private int completionStart;

  private int completionEnd;

  /**
   * Set once a completion has been inserted; run() sees it and resets the cycle.
   */
  private boolean completing = false;

  /**
   * Submitted inputs, oldest first, newest at the end.
   */
  private ExtendedObjectList history = new ExtendedObjectList();

  /**
   * Overwritten in the constructor from settings, with 10 as the default there.
   */
  private int historySize = 2;

  public ChatInputArea(AppState app) {
    // One row, no scrollbars, and empty starting text.
    super("", 1, 0, TextArea.SCROLLBARS_NONE);
    this.app = app;
    setFont(Resources.getFont(strings[7])); 
    inputWatcher = new DelayedRunner(this);
    controller = new ChatController(app);
    readOnly = Settings.getBoolean(strings[9], false);  
    addMouseListener(this);
    addKeyListener(this);
    addFocusListener(this);
    // Input limit from options, 512 if unset; keyTyped enforces it only when its option is on.
    app.getInputSettings().setMaxLength(app.getOptions().getIntParam(strings[5], 512));  
    historySize = Settings.getInt(strings[8], 10);  
    popupMenu = new PopupMenu();
    popupMenu.add(new MenuItem(strings[6]));  
    add(popupMenu);
    addTextListener(this);
  }

  // - FocusListener ------------------------------------------------------------------------------

  public void focusGained(FocusEvent event) {
    focused = true;
  }

  public void focusLost(FocusEvent event) {
    focused = false;
  }

  // -- Operations ---------------------------------------------------------------------------

  public Dimension getPreferredSize() {
    return preferredSize;
  }

  /**
   * Delayed task: it ends a pending completion cycle first; otherwise, when the resource flag is
   * on, it clears the busy mark that textValueChanged set on the active panel.
   */
  public void run() {
    if (completing) {
      resetCompletion(null);
      return;
    }
    if (!
      Resources.getBoolean(strings[10], false)
    ) {
      return;
    }

    BasePanel panel = app.getActivePanel();
    if (panel == null) {
      return;
    }

    panel.setBusy(false);
  }

  public void textValueChanged(TextEvent event) {
    int length = getText().length();
    if (length == 0) {
      return;
    }

    // Acts only when the length is a multiple of 10, e.g. at 10 or 20 characters but not at 11.
    if ((length % 10) != 0) {
      return;
    }

    if (!
      Resources.getBoolean(strings[10], false)
    ) {
      return;
    }

    BasePanel panel = app.getActivePanel();
    if (!(panel instanceof ChatCompleter)) {
      return;
    }

    // The panel stays marked busy until the delayed run clears it.
    panel.setBusy(true);
    inputWatcher.schedule();
  }

  // -- Event Handling -------------------------------------------------------------------------

  private void guardMouse(MouseEvent event) {
    // Right-button events are consumed unless readOnly; any other event is consumed only when the
    // field is blank, whitespace counting as blank, and has no focus.
    if (WindowUtil.isRightButton(event)) {
      if (readOnly) {
        return;
      }
      event.consume();
      return;
    }

    if (getText().trim().length() != 0) {
      return;
    }

    if (focused) {
      return;
    }

    event.consume();
  }

  // -- MouseListener ---------------------------------------------------------------------------

  public void mouseClicked(MouseEvent event) {
    requestFocus();
  }

  public void mouseEntered(MouseEvent event) {
    guardMouse(event);
  }

  public void mouseExited(MouseEvent event) {
    guardMouse(event);
  }

  public void mousePressed(MouseEvent event) {
    // Closes the popup of the active panel's view before the press is filtered.
    hideViewPopup();
    guardMouse(event);
  }

  public void mouseReleased(MouseEvent event) {
    guardMouse(event);
  }

  // -- KeyListener -------------------------------------------------------------------------

  public void keyReleased(KeyEvent event) {
    // Only the context-menu key is handled on release; unless readOnly, the release is consumed
    // and focus stays here.
    if (event.getKeyCode() != KeyEvent.VK_CONTEXT_MENU) {
      return;
    }
    if (readOnly) {
      return;
    }
    event.consume();
    requestFocus();
  }

  public void keyPressed(KeyEvent event) {
    // Runs before any other branch, so every key except Tab ends the completion cycle and only
    // consecutive Tabs step through candidates.
    resetCompletion(event);
    if (event.getKeyCode() == KeyEvent.VK_CONTEXT_MENU && !readOnly) {
      event.consume();
      requestFocus();
      // Disables the field and runs a command through the app's command handler.
      setEnabled(false);
      app.commandHandler.execute(strings[4]);  
      return;
    }
    if (event.getKeyCode() == KeyEvent.VK_K && event.isControlDown()) {
      event.consume();
      startColor();
      return;
    }
    if (event.getKeyCode() == KeyEvent.VK_E && event.isControlDown()) {
      event.consume();
      app.insertControlChar((char) 15);
      return;
    }
    if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
      event.consume();
      app.handleEscape();
      return;
    }
    if (event.getKeyCode() == KeyEvent.VK_ENTER) {
      event.consume();
      String input = getText().trim();
      if (input.length() == 0) {
        return;
      }
      // An input already in history is moved to the end instead of being added twice.
      int index = history.indexOf(input);
      if (index != -1) {
        history.removeAt(index);
        history.addElement(input);
        submitCommand();
        return;
      }
      // Drops the oldest entry when adding would exceed historySize; with a limit of 10 and 10
      // entries, index 0 goes and the new input makes 10 again.
      if ((history.size() + 1) > historySize) {
        history.removeAt(0);
      }
      history.add(input);
      submitCommand();
      return;
    }
    if (event.getKeyCode() == KeyEvent.VK_DOWN) {
      // Down opens the completion menu only in a ChatChannel; elsewhere the key is not consumed.
      if (!(app.getActivePanel() instanceof ChatChannel)) {
        return;
      }
      showCompletionMenu();
      event.consume();
      return;
    }
    if (event.getKeyCode() == KeyEvent.VK_UP) {
      event.consume();
      return;
    }
    // Shift+Tab selects the previous panel; plain Tab completes in channel and completer panels
    // and otherwise passes through unconsumed.
    if (event.getKeyCode() == KeyEvent.VK_TAB) {
      if (event.isShiftDown()) {
        app.selectPreviousPanel();
        event.consume();
        return;
      } else {
        if (app.getActivePanel() instanceof ChatChannel) {
          applyCompletion(app.getActivePanel());
          event.consume();
          return;
        } else if (app.getActivePanel() instanceof ChatCompleter) {
          applyCompletion(app.getActivePanel());
          event.consume();
          return;
        }
      }
    } else {
      // Every non-Tab key that reaches this point is checked for paste shortcuts.
      blockPaste(event);
    }
  }

  private void startColor() {
    // Opens the active panel's colour palette, then inserts control character 3 unless the app's
    // input text already ends with one, so repeated Ctrl+K presses add a single code.
    BasePanel panel = app.getActivePanel();
    if (panel instanceof ChatChannel) {
      ((ChatChannel) panel).showColorPalette();
    } else if (panel instanceof ChatCompleter) {
      ((ChatCompleter) panel).showColorPalette();
    }

    String text = app.getInputField().getText();
    if (text.length() == 0) {
      app.insertControlChar((char) 3);
      return;
    }

    char c = text.charAt(text.length() - 1);
    if (c != (char) 3) {
      app.insertControlChar((char) 3);
    }
  }

  public void keyTyped(KeyEvent event) {
    // Length limiting is off unless the option is set; at or past the maximum length, any typed
    // character except Enter, Backspace or Delete is dropped with a beep.
    if (!app.getOptions().getBooleanParam(strings[11], false)) {
      return;
    }

    if (getText().length() < app.getInputSettings().getMaxLength()) {
      return;
    }
    if (isEditKey(event)) {
      return;
    }

    event.consume();
    WindowUtil.beep();
  }

  // -- Completion ----------------------------------------------------------------------------

  protected void applyCompletion(BasePanel panel) {
    // A new cycle starts when completions is null: for text "hi bob" with the caret at 6, the word
    // is "bob", the start 2 and the end 6. An empty list is kept, so the next Tab reaches the
    // reset below.
    if (completions == null) {
      int caret = getCaretPosition();
      StringBuffer buffer = new StringBuffer(50);
      int start = findWordStart(getText(), buffer, caret - 1);
      completionStart = start == -1 ? 0 : start;
      completionEnd = caret;
      completions = panel.getCompletions(buffer.toString());
      if (completions.size() == 0) {
        return;
      }
      completionIndex = 0;
    }

    if (completions.size() == 0) {
      resetCompletion(null);
      return;
    }

    // Wrapping lets repeated Tabs cycle through the list.
    if (completionIndex >= completions.size()) {
      completionIndex = 0;
    }

    String replacement = (String) completions.get(completionIndex);

    // A word at the start of the text is replaced from index 0; e.g. "bo" with candidate "bob"
    // becomes "bob" with the caret at 3.
    if (completionStart == 0) { 
      replaceRange(0, completionEnd, replacement);
      setCaretPosition(replacement.length());
      completionEnd = replacement.length();
    } else {
      // Otherwise the text after the whitespace is replaced: "hi bob" with "bobby" replaces 3 to
      // 6, giving "hi bobby", with end 2+5+1 = 8 and the caret at 8.
      replaceRange(completionStart + 1, completionEnd, replacement);
      completionEnd = completionStart + replacement.length() + 1; 
      setCaretPosition(completionEnd);
    }

    // Advances to the next candidate and schedules the delayed run, which resets the cycle because
    // completing is now set.
    completionIndex++;
    completing = true;
    repaint();
    inputWatcher.schedule();
  }

  private void resetCompletion(KeyEvent event) {
    if (event != null) {
      // Tab keeps the cycle alive; a null event means an unconditional reset from run or
      // applyCompletion.
      if (event.getKeyCode() == KeyEvent.VK_TAB) {
        return;
      }
    }

    completions = null;
    completing = false;
    completionIndex = -1;
    completionStart = -1;
    completionEnd = -1;
  }

  public void actionPerformed(ActionEvent event) {
    // Dispatches on the prefix of the command: clearing history, recalling a history entry, or
    // inserting a name chosen from the completion menu.
    String command = event.getActionCommand();

    if (command.startsWith(strings[2])) {  
      history.removeAll();
      return;
    }

    if (command.startsWith(strings[3])) {  
      try {
        // The index follows a two-character prefix; the recalled entry moves to the end of history
        // and is submitted at once. A bad number or index ends in the empty catch.
        int index = Integer.parseInt(command.substring(2));
        String value = (String) history.get(index);
        history.removeAt(index);
        history.add(value);
        setText(value);
        controller.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, strings[0]));  
      } catch (Exception ex) {
      }
      return;
    }

    if (command.startsWith(strings[1])) {  
      // Reads back the word start, caret and name that showCompletionMenu put into the item's
      // command.
      command = command.substring(2);
      int firstSeparator = command.indexOf("");  
      int start = Integer.parseInt(command.substring(0, firstSeparator));
      command = command.substring(firstSeparator + 1);
      int secondSeparator = command.indexOf("");  
      int end = Integer.parseInt(command.substring(0, secondSeparator));
      String string = command.substring(secondSeparator + 1);
      insertCompletion(start, end, string);
      return;
    }
  }

  protected void showCompletionMenu() {
    // Built once and kept as a child of this component; its items are rebuilt on every call from
    // the word before the caret.
    if (completionMenu == null) {
      completionMenu = new PopupMenu();
      add(completionMenu);
    }

    // The cast relies on keyPressed calling this only when the active panel is a ChatChannel.
    ChatChannel channel = (ChatChannel) app.getActivePanel();

    int caret = getCaretPosition();
    StringBuffer buffer = new StringBuffer(50);
    int start = findWordStart(getText(), buffer, caret - 1);

    ObjectList list = channel.getCompletions(buffer.toString());

    completionMenu.removeAll();

    for (int i = 0; i < list.size(); i++) {
      String name = (String) list.get(i);
      MenuItem item = new MenuItem(name);
      item.setActionCommand(new StringBuffer(strings[1]).append(start).append("").append("").append(  
        caret).append("").append(name).toString()); 
      item.addActionListener(this);
      completionMenu.add(item);
    }
    // Places the menu just below the field, at the pixel width of the first caret-1 characters,
    // clamped to the field's width.
    int x = 0;  
    int width = getSize().width;  
    if (caret != 0) { 
      x = getFontMetrics(getFont()).charsWidth(getText().toCharArray(), 0, caret - 1);
      if (x > width) {
        x = width;
      }
    }
    completionMenu.show(this, x, getSize().height);
  }

  private void insertCompletion(int start, int end, String value) {
    // start is the index before the word; it moves past that separator when it lies inside the
    // text, and the caret lands one past the inserted name.
    String text = getText();
    if (start < text.length()) {
      start++;
    }
    String left = text.substring(0, start);
    String right = text.substring(end);
    setText(new StringBuffer(left).append(value).append(right).toString());
    setCaretPosition(start + value.length() + 1);
  }

  private void replaceRange(int start, int end, String value) {
    // Rebuilds the whole text with value between start and end and puts the caret one past the
    // value; applyCompletion then sets the caret again.
    String text = getText();
    String left = text.substring(0, start);
    String right = text.substring(end);
    setText(new StringBuffer(left).append(value).append(right).toString());
    setCaretPosition(start + value.length() + 1);
  }

  // Walks back from start, collecting the word before the caret into buffer; returns the index before it.
  private int findWordStart(String text, StringBuffer buffer, int start) {
    // Stops at whitespace or before index 0, so the result is -1 when the word reaches the start
    // of the text.
    while (start > -1) {
      char c = text.charAt(start);
      if (Character.isWhitespace(c)) {
        break;
      }
      buffer.insert(0, c);
      start--;
    }
    return start;
  }

  // -- Utility ----------------------------------------------------------------------

  private boolean isEditKey(KeyEvent event) {
    return isEditChar(event.getKeyChar());
  }

  private boolean isEditChar(int c) {
    // Compares the typed character with key-code constants whose values, 10, 8 and 127, match the
    // newline, backspace and delete characters.
    switch (c) {
      case KeyEvent.VK_ENTER:
        return true;
      case KeyEvent.VK_BACK_SPACE:
        return true;
      case KeyEvent.VK_DELETE:
        return true;
    }
    return false;
  }

  private void blockPaste(KeyEvent event) {
    // Unless readOnly, Ctrl+V and Shift+Insert are consumed so the paste does not reach the field.
    if (readOnly) {
      return;
    }
    if ((event.getKeyCode() == KeyEvent.VK_V) && event.isControlDown()) {
      event.consume();
      return;
    }
    if ((event.getKeyCode() == KeyEvent.VK_INSERT) && event.isShiftDown()) {
      event.consume();
    }
  }

  private void hideViewPopup() {
    // Only channel and completer panels have a view to hide; other panels and null are skipped.
    BasePanel panel = app.getActivePanel();

    PopupTextArea view = null;
    if (panel instanceof ChatChannel) {
      view = ((ChatChannel) panel).getView();
    } else {
      if (panel instanceof ChatCompleter) {
        view = ((ChatCompleter) panel).getView();
      }
    }

    if (view != null) {
      view.hidePopup();
    }
  }

  public void submitCommand() {
    // Sends the current text to the controller as an action from this component, using the command
    // in strings[0].
    controller.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, strings[0]));
  }

  private static char[] toXorChars(String strz) {
    // Only a one-character string gets the extra XOR with 0x5F; longer strings pass to decode
    // unchanged.
    char[] value = strz.toCharArray();
    if (value.length == 1) {
      value[0] ^= 0x5F;
    }
    return value;
  }

  // Unmasks a stored string with a repeating five-value XOR key.
  private static String decode(char[] value) {
    int length = value.length;
    for (int index = 0; index < length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 106;
          break;
        case 1:
          key = 29;
          break;
        case 2:
          key = 47;
          break;
        case 3:
          key = 41;
          break;
        default:
          key = 95;
          break;
      }
      value[index] ^= key;
    }
    // The result is interned, so equal strings share one instance.
    return new String(value).intern();
  }

  /**
   * Filled once when the class loads, before any instance exists; its entries serve as commands,
   * setting keys and labels throughout the class.
   */
  private static String[] strings = {
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
    decode(toXorChars("")),
  };

}
