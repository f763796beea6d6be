package TalteTor;

/** Mutable text holder for the values read from an XML section. */
public class TextValue
{
    private String text = "";

    public TextValue()
    {
    }

    public String getText()
    {
        return text;
    }

    public void setText(String s)
    {
        text = s == null ? "" : s;
    }

    public void normalize(int mode)
    {
        if((mode & 1) != 0)
            text = text.trim();
        if((mode & 2) != 0)
            text = text.replaceAll("[\\t\\r\\n]", " ");
        if((mode & 4) != 0)
            text = text.trim().replaceAll("\\s+", " ");
    }

    public boolean matches(String s)
    {
        return text.equals(s) || text.equals("cid:" + s);
    }

    public int toInt()
    {
        return Integer.parseInt(text.trim());
    }

    public boolean equalsText(String s)
    {
        return text.equalsIgnoreCase(s);
    }
}
