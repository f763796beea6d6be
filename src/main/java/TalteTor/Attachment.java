package TalteTor;

/** An attachment listed in a RosettaNet message's manifest. */
public class Attachment
{

    public String getContentId()
    {
        return contentId;
    }

    public void setReference(String s)
    {
        reference = s;
    }

    public void setMimeType(String s)
    {
        mimeType = s;
    }

    public void setUri(String s)
    {
        uri = s;
    }

    public void setDescription(String s)
    {
        description = s;
    }

    private String contentId = "";
    private String reference = "";
    private String mimeType = "";
    private String uri = "";
    private String description = "";
}
