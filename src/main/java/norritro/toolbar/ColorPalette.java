/*
 * Builds a one-row grid of sixteen clickable colour swatches and, when one is clicked, writes a
 * colour sequence into the shared text input at its caret. The constructor takes codes from the
 * static label table, and createSwatch looks up each code's Color through colorFor and stores both
 * on the button. actionPerformed reads the code back from the clicked button and passes it to
 * insertColorCode. That method inspects the text before the caret to choose between a new
 * character 3 prefix, a comma plus the number, or the bare number. Focus then returns to the text
 * component so typing can continue.
 */
package norritro.toolbar;

import norritro.AppState;
import norritro.ui2.Button;
import norritro.ui2.ImagePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

public class ColorPalette extends ImagePanel implements ActionListener {

  /**
   * Supplies the text component and the insertText call that every colour insertion goes through.
   */
  private AppState input;
  /**
   * Used only as the panel's preferred size: zero width, ten pixels tall.
   */
  private Dimension gap = new Dimension(0, 10);

  /**
   * Strings built once at class load: indices 0 and 1 are property keys on each swatch (its Color
   * and its code), and indices 2 to 17 are the sixteen colour codes placed in the palette.
   */
  private static String[] labels = { /* 0 */xorDecode(toXorChars("")), /* 1 */xorDecode(toXorChars("")),
      /* 2 */xorDecode(toXorChars("")), /* 3 */xorDecode(toXorChars("")),
      /* 4 */xorDecode(toXorChars("")), /* 5 */xorDecode(toXorChars("")),
      /* 6 */xorDecode(toXorChars("")), /* 7 */xorDecode(toXorChars("")),
      /* 8 */xorDecode(toXorChars("")), /* 9 */xorDecode(toXorChars("")),
      /*10 */xorDecode(toXorChars("")), /*11 */xorDecode(toXorChars("")),
      /*12 */xorDecode(toXorChars("")), /*13 */xorDecode(toXorChars("")),
      /*14 */xorDecode(toXorChars("")), /*15 */xorDecode(toXorChars("")),
      /*16 */xorDecode(toXorChars("")), /*17 */xorDecode(toXorChars("")) };

  /**
   * colorFor looks up keys formed as character 3 followed by the code, so only entries stored in
   * that form are ever matched.
   */
  private static Hashtable colorsByCode = new Hashtable();

  static {
    colorsByCode.put(xorDecode(toXorChars("")), Color.white);
    colorsByCode.put(xorDecode(toXorChars("")), Color.black);
    // Colours with no AWT constant are given as explicit red, green and blue components.
    colorsByCode.put(xorDecode(toXorChars("")), new Color(0x00, 0x00, 0x8b));
    colorsByCode.put(xorDecode(toXorChars("")), Color.green);
    colorsByCode.put(xorDecode(toXorChars("")), Color.red);
    colorsByCode.put(xorDecode(toXorChars("")), new Color(0xa5, 0x2a, 0x2a));
    colorsByCode.put(xorDecode(toXorChars("")), new Color(0x80, 0x00, 0x80));
    colorsByCode.put(xorDecode(toXorChars("")), new Color(0x80, 0x80, 0x00));
    colorsByCode.put(xorDecode(toXorChars("")), Color.yellow);
    colorsByCode.put(xorDecode(toXorChars("")), Color.green);
    colorsByCode.put(xorDecode(toXorChars("")), new Color(0x00, 0x80, 0x80));
    colorsByCode.put(xorDecode(toXorChars("")), Color.cyan);
    colorsByCode.put(xorDecode(toXorChars("")), Color.blue);
    colorsByCode.put(xorDecode(toXorChars("")), Color.magenta);
    colorsByCode.put(xorDecode(toXorChars("")), Color.darkGray);
    colorsByCode.put(xorDecode(toXorChars("")), Color.lightGray);
  }

  public ColorPalette(AppState input) {
    super(false);
    this.input = input;
    setPreferredSize(gap);
    // Zero rows with sixteen columns lets GridLayout add rows as needed, so the sixteen swatches
    // below fill exactly one row, left to right in the order they are added.
    setLayout(new GridLayout(0, 16, 0, 0));
    add(createSwatch(/*17*/labels[17]));
    add(createSwatch(/*10*/labels[10]));
    add(createSwatch(/*16*/labels[16]));
    add(createSwatch(/*8 */labels[8]));
    add(createSwatch(/*11*/labels[11]));
    add(createSwatch(/*12*/labels[12]));
    add(createSwatch(/*2 */labels[2]));
    add(createSwatch(/*3 */labels[3]));
    add(createSwatch(/*6 */labels[6]));
    add(createSwatch(/*14*/labels[14]));
    add(createSwatch(/*13*/labels[13]));
    add(createSwatch(/*15*/labels[15]));
    add(createSwatch(/*5 */labels[5]));
    add(createSwatch(/*4 */labels[4]));
    add(createSwatch(/*9 */labels[9]));
    add(createSwatch(/*7 */labels[7]));
  }

  /**
   * Unknown codes get a black background through colorFor; the raw code is stored as a property so
   * actionPerformed can recover it from the event source alone.
   */
  protected Button createSwatch(String colorCode) {
    Color color = colorFor(colorCode);
    ColorSwatchButton swatch = new ColorSwatchButton(this, colorCode, "");
    swatch.setActionListener(this);
    swatch.setBackground(color);
    swatch.setProperty(/* 0*/labels[0], color);
    swatch.setProperty(/* 1*/labels[1], colorCode);
    return swatch;
  }

  /*
   * (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // The source is cast to Button because the swatches built by createSwatch register this
    // palette as their listener.
    Button src = (Button) e.getSource();
    String colorCode = (String) src.getProperty(/* 1*/labels[1]);

    insertColorCode(colorCode);
    // Giving focus back to the text field lets the user keep typing right after picking a colour.
    input.getTextComponent().requestFocus();
  }

  public static Color colorFor(String colorCode) {
    Color color = (Color) colorsByCode.get(new StringBuffer(String.valueOf((char) 3)).append(colorCode).toString());
    if (color == null) {
      return Color.black;
    }
    return color;
  }

  /**
   * Inserts the given color code at the caret of the input field.
   * 
   * @param code
   * the color number
   */
  protected void insertColorCode(String code) {
    // Parsing and printing again normalises the code, so "03" becomes "3"; a non-numeric code
    // throws NumberFormatException out of this method.
    int i = Integer.parseInt(code);

    code = String.valueOf(i);

    TextComponent input = this.input.getTextComponent();
    // Only the text up to the caret is examined, so caret equals the caret position.
    String textBefore = input.getText().substring(0, input.getCaretPosition());
    int caret = textBefore.length();

    // A foreground code longer than two digits is not treated as a colour code, so a new character
    // 3 sequence is started instead.
    int colorLen = 2;
    // This case inserts the bare number with no prefix.
    if (textBefore.endsWith("")) {
      this.input.insertText(code);
    } else if (textBefore.endsWith("")) {
      int lastColorCodeIndex = textBefore.lastIndexOf((char) 3);

      // With no character 3 anywhere before the caret, a complete new sequence of character 3 plus
      // the number is inserted.
      if (lastColorCodeIndex == -1) { // no color code for foreground color
        this.input.insertText(new StringBuffer(String.valueOf((char) 3)).append(code).toString());
      } else {
        // Takes the text between the last character 3 and the character just before the caret.
        String curFgCode = textBefore.substring(lastColorCodeIndex + 1, caret - 1); // the character before the caret
        if (curFgCode.length() > colorLen) {
          this.input.insertText(new StringBuffer(String.valueOf((char) 3)).append(code).toString()); // too long
        } else {
          try {
            int curFgCodeNumber = Integer.parseInt(curFgCode);
            // A foreground number above 16 is outside the palette, so a new sequence is started;
            // otherwise the number is appended directly.
            if (curFgCodeNumber > 16) {
              this.input.insertText(new StringBuffer(String.valueOf((char) 3)).append(code).toString()); // too high
            } else {
              this.input.insertText(code);
            }
          } catch (NumberFormatException ex) {
            // Non-numeric text after the character 3 still gets the bare number appended.
            this.input.insertText(code); // don't care
          }
        }
      }
    } else { // need to insert the comma and the color
      int lastColorCodeIndex = textBefore.lastIndexOf((char) 3);
      if (lastColorCodeIndex == -1) { // no color code for foreground color
        this.input.insertText(new StringBuffer(String.valueOf((char) 3)).append(code).toString());
      } else {
        // Here the candidate code runs up to the caret; for example "hi", character 3, "4" with
        // the caret at the end gives "4", so picking code 7 inserts ",7" as a background colour.
        String curFgCode = textBefore.substring(lastColorCodeIndex + 1, caret);
        if (curFgCode.length() > colorLen) {
          this.input.insertText(new StringBuffer(String.valueOf((char) 3)).append(code).toString()); // too long
        } else {
          try {
            int curFgCodeNumber = Integer.parseInt(curFgCode);
            if (curFgCodeNumber > 16) {
              this.input.insertText(new StringBuffer(String.valueOf((char) 3)).append(code).toString()); // too high
            } else {
              // A comma followed by the number adds a background colour after the existing
              // foreground code.
              this.input.insertText(new StringBuffer(String.valueOf(',')).append(code).toString());
            }
          } catch (NumberFormatException ex) {
            // Unlike the earlier branch, non-numeric text here starts a new character 3 sequence.
            this.input.insertText(new StringBuffer(String.valueOf((char) 3)).append(code).toString()); // don't care
          }
        }
      }
    } // end insert color
  }

  /**
   * A one-character input has that character XORed with a fixed value; any other length passes
   * through unchanged.
   */
  private static char[] toXorChars(String s) {
    char[] value = s.toCharArray();
    if (value.length == 1) {
      value[0] ^= (char) 0x79;
    }
    return value;
  }

  /**
   * XORs each character in place with one of five values picked by its index modulo 5, then
   * interns the result so equal strings share one instance.
   */
  private static String xorDecode(char[] value) {
    for (int i = 0, len = value.length; i < len; i++) {
      value[i] ^= (char) ((i % 5) == 0 ? 0x75 : (i % 5) == 1 ? 0x0E : (i % 5) == 2 ? 0x53
          : (i % 5) == 3 ? 0x0E : 0x79);
    }
    return new String(value).intern();
  }

}
