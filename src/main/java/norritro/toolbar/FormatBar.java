/*
 * Offers a row of formatting buttons, each tied through a static two-way table to a tag string
 * written into the shared input when the button is pressed. The static block registers every
 * command with its tag in commandToTag and tagToCommand before any instance exists. initButtons
 * then adds one button per command in the same order, with this bar as listener. actionPerformed
 * maps the event's command back to its tag, and insertTag writes it padded with spaces, then
 * removes the bar from its parent.
 */
package norritro.toolbar;

import norritro.AppState;
import norritro.resources.Strings;
import norritro.ui2.Button;
import norritro.ui2.MenuPanel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

public class FormatBar extends MenuPanel implements ActionListener {

  /**
   * Public and static so other classes can translate either way; register keeps the two tables as
   * inverses of each other.
   */
  public static Hashtable commandToTag = new Hashtable();
  public static Hashtable tagToCommand = new Hashtable();

  /**
   * Ten strings built at class load, each used as a button command and as the key for its tooltip
   * text.
   */
  private static String[] labels = { /* 0 */xorDecode(toXorChars("")), /* 1 */xorDecode(toXorChars("")),
      /* 2 */xorDecode(toXorChars("")), /* 3 */xorDecode(toXorChars("")),
      /* 4 */xorDecode(toXorChars("")), /* 5 */xorDecode(toXorChars("")),
      /* 6 */xorDecode(toXorChars("")), /* 7 */xorDecode(toXorChars("")),
      /* 8 */xorDecode(toXorChars("")), /* 9 */xorDecode(toXorChars("")) };

  static {
    register(/* 9*/labels[9], xorDecode(toXorChars("")));
    register(/* 0*/labels[0], xorDecode(toXorChars("")));
    register(/* 5*/labels[5], xorDecode(toXorChars("")));
    register(/* 4*/labels[4], xorDecode(toXorChars("")));
    register(/* 6*/labels[6], xorDecode(toXorChars("")));
    register(/* 1*/labels[1], xorDecode(toXorChars("")));
    register(/* 2*/labels[2], xorDecode(toXorChars("")));
    register(/* 8*/labels[8], xorDecode(toXorChars("")));
    register(/* 3*/labels[3], xorDecode(toXorChars("")));
    register(/* 7*/labels[7], xorDecode(toXorChars("")));
  }

  /**
   * A repeated command or tag overwrites only the mapping keyed by it, leaving the reverse table
   * holding the older pair.
   */
  private static void register(String command, String tagName) {
    commandToTag.put(command, tagName);
    tagToCommand.put(tagName, command);
  }

  private AppState input;

  public FormatBar(AppState input) {
    this.input = input;
  }

  protected void initButtons() {
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 3));
    addButton(/* 9*/labels[9]);
    addButton(/* 0*/labels[0]);
    addButton(/* 5*/labels[5]);
    addButton(/* 4*/labels[4]);
    addButton(/* 6*/labels[6]);
    addButton(/* 1*/labels[1]);
    addButton(/* 2*/labels[2]);
    addButton(/* 8*/labels[8]);
    addButton(/* 3*/labels[3]);
    addButton(/* 7*/labels[7]);
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    String tag = (String) commandToTag.get(cmd);
    // Commands with no registered tag are ignored.
    if (tag == null) {
      return;
    }
    insertTag(tag);
  }

  protected void addButton(String cmd) {
    // The command is passed as both the first and third argument of createButton.
    Button btn = createButton(cmd, null, cmd);
    btn.setTooltip(Strings.get(cmd));
    btn.setActionListener(this);
    add(btn);
  }

  protected void insertTag(String tag) {
    // Spaces on both sides keep the tag apart from neighbouring text; after inserting, the bar is
    // taken out of its parent container.
    input.insertText(new StringBuffer(" ").append(tag).append(" ").toString());
    removeFromParent();
  }

  /**
   * A one-character input has that character XORed with a fixed value; any other length passes
   * through unchanged.
   */
  private static char[] toXorChars(String s) {
    char[] value = s.toCharArray();
    if (value.length == 1) {
      value[0] ^= (char) 0x78;
    }
    return value;
  }

  /**
   * XORs each character in place with one of five values picked by its index modulo 5, then
   * interns the result.
   */
  private static String xorDecode(char[] value) {
    for (int i = 0, len = value.length; i < len; i++) {
      value[i] ^= (char) ((i % 5) == 0 ? 0x20 : (i % 5) == 1 ? 0x07 : (i % 5) == 2 ? 0x3A
          : (i % 5) == 3 ? 0x12 : 0x78);
    }
    return new String(value).intern();
  }

}
