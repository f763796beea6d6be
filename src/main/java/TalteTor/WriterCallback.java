package TalteTor;

/** The owner of an XmlTextWriter. */
public interface WriterCallback {
}
