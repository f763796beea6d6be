package TalteTor;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** One XML section of a RosettaNet message, read through a cursor moved by paths. */
public abstract class DocumentSection
{

    protected DocumentSection(Object owner, String name)
    {
        this.name = name;
    }

    public void parse(String xml)
        throws SnappyException
    {
        resetFields();
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        }
        catch(Exception e)
        {
            throw new SnappyException(e, 3008, name + " header is not valid XML: " + SnappyException.describe(e));
        }
        cursor = document;
        formatVersion = exists("/ServiceHeader/ProcessControl/ActivityControl") ? 1 : 0;
        parseSections();
    }

    protected abstract void resetFields();

    protected void resetState()
    {
        document = null;
        cursor = null;
        changed = false;
    }

    protected abstract void parseSections()
        throws SnappyException;

    public int getFormatVersion()
    {
        return formatVersion;
    }

    protected boolean moveTo(String path, boolean required)
        throws SnappyException
    {
        Node node = DocumentParser.resolve(cursor, path);
        if(node == null)
        {
            if(required)
                throw new SnappyException(3008, name + " header: required element \"" + path + "\" not found.");
            return false;
        }
        cursor = node;
        return true;
    }

    protected boolean exists(String path)
    {
        return DocumentParser.resolve(cursor, path) != null;
    }

    protected String getCurrentText()
    {
        return cursor.getTextContent();
    }

    protected void readValue(TextValue value, String path, String backPath, boolean required)
        throws SnappyException
    {
        if(moveTo(path, required))
        {
            value.setText(getCurrentText());
            moveTo(backPath, true);
        }
    }

    protected void readValueInPlace(TextValue value, String path, boolean required)
        throws SnappyException
    {
        if(moveTo(path, required))
            value.setText(getCurrentText());
    }

    protected void assignValue(TextValue value, String s)
        throws SnappyException
    {
        value.setText(s);
        changed = true;
    }

    protected boolean changed;
    private String name;
    private Document document;
    private Node cursor;
    private int formatVersion;
}
