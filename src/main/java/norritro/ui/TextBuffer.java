package norritro.ui;

/**
 * A growable buffer of characters, the text analog of an ObjectList.
 */
public class TextBuffer
{
    private StringBuffer chars = new StringBuffer();

    public TextBuffer append(String s)
    {
        chars.append(s);
        return this;
    }

    public TextBuffer append(char c)
    {
        chars.append(c);
        return this;
    }

    public int size()
    {
        return chars.length();
    }

    public String toString()
    {
        return chars.toString();
    }
}
