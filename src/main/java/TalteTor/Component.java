package TalteTor;

/** Base of the library components: debug flag, options (charset) and config settings. */
public abstract class Component {
  protected final Settings options = new Settings();
  protected boolean debug = false;

  protected Component(Object source) {
  }

  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  public String config(String setting) throws SnappyException {
    return config(new ConfigEntry(setting));
  }

  protected String config(ConfigEntry ao) throws SnappyException {
    if (ao.is("Charset") || ao.is("CodePage")) {
      if (ao.isGet()) {
        return this.options.getCharset();
      }
      this.options.charset = ao.getValue();
      return "";
    }
    throw new SnappyException(701, "Unknown configuration setting.");
  }

  protected int lengthOf(String s) {
    return s == null ? 0 : s.length();
  }

  public static class Settings {
    private String charset = "UTF-8";

    public String getCharset() {
      return this.charset;
    }
  }
}
