package TalteTor;

import java.util.Vector;

/** HTTP headers in their order; a name may repeat. */
public class HeaderList
{
    private final Vector<NameValuePair> headers = new Vector<NameValuePair>();

    public void clear()
    {
        headers.clear();
    }

    public void add(String name, String value)
    {
        headers.add(new NameValuePair(name, value));
    }

    public Vector<String> getNames()
    {
        Vector<String> names = new Vector<String>();
        for (NameValuePair p : headers)
            names.add(p.getName());
        return names;
    }

    public String getValue(String name)
    {
        for (NameValuePair p : headers)
            if (p.getName().equalsIgnoreCase(name))
                return p.getValue();
        return null;
    }
}
