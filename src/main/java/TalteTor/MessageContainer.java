package TalteTor;

import java.util.Vector;

/** A received message holding the parts (attachments) its manifest refers to. */
public interface MessageContainer
{
    Vector getAttachments();
}
