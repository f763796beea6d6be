package TalteTor;

/** The XML declaration written ahead of a document. */
public class XmlDeclaration {
  private String version;
  private String encoding;
  private String standalone;

  public XmlDeclaration() {
    clear();
  }

  public void clear() {
    this.version = "1.0";
    this.encoding = "";
    this.standalone = "";
  }

  public boolean isEmpty() {
    return this.version.length() == 0;
  }

  public String getVersion() {
    return this.version;
  }

  public String getEncoding() {
    return this.encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding == null ? "" : encoding;
  }

  public String getStandalone() {
    return this.standalone;
  }

  public void setStandalone(String standalone) {
    this.standalone = standalone;
  }
}
