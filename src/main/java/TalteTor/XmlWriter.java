/*
 * Combines an XML parser and an XML text writer behind one component, and hands this object to
 * both. read() feeds the parser from a text buffer, an input file or a caller's stream. The
 * XmlListener callbacks pass each event they receive on to the listener given at construction, if
 * any. The write methods open output lazily through ensureOpen, which passes the output file,
 * stream, close flag and declaration to the text writer once, so these must be set before the
 * first write. config() routes named settings to the parser, the writer or this object's own
 * flags.
 */
package TalteTor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class XmlWriter extends Component
  implements XmlListener, WriterCallback {
  private DocumentParser documentParser;
  private XmlTextWriter textWriter;
  private XmlDeclaration declaration = new XmlDeclaration();
  private String encoding = "";
  private StringBuilder buffer = new StringBuilder();
  private String inputFile = "";
  private String outputFile = "";
  private boolean overwrite;
  private boolean inputOpened = false;
  private InputStream inputStream = null;
  private OutputStream outputStream = null;
  private boolean closeInputStreamAfterProcess = true;
  private boolean closeOutputStreamAfterProcess = true;
  private boolean outputOpened = false;
  private boolean includeXmlDeclaration = true;

  private XmlListener listener = null;

  /**
   * A listener that does not implement XmlListener is dropped, and the callbacks then forward
   * nothing.
   */
  public XmlWriter(Object listener, Object source)
  {
    super(source);
    if (listener instanceof XmlListener) {
      this.listener = ((XmlListener)listener);
    }
    this.documentParser = new DocumentParser(this, source);
    this.documentParser.setBuildDom(true);
    this.textWriter = new XmlTextWriter(this, source);
    // Calling reset() here gives the same starting state a later reset() gives; its exception is
    // ignored so construction does not fail on it.
    try {
      reset();
    }
    catch (SnappyException ignored)
    {
    }
  }

  @Override
  public void setDebug(boolean debug)
  {
    this.documentParser.setDebug(debug);
    this.textWriter.setDebug(debug);
    super.setDebug(debug);
  }

  public void setStrictMode(boolean mode)
  {
    this.documentParser.setStrictMode(mode);
  }

  /**
   * ensureOpen writes the declaration's encoding, so this only reaches the output if called before
   * the first write.
   */
  public void setEncoding(String encoding)
  {
    this.encoding = encoding;
    this.declaration.setEncoding(encoding);
  }

  public String getText()
  {
    return StringUtil.toText(this.textWriter.getOutput());
  }

  /**
   * read() parses this buffer only when neither an input stream nor an input file is set.
   */
  public void setInitialText(String text)
  {
    this.buffer = new StringBuilder();
    this.buffer.append(text);
  }

  /**
   * A non-empty name makes read() open this file, even when an input stream is also set.
   */
  public void setInputFile(String inputFile)
  {
    this.inputFile = inputFile;
  }

  public void setOutputFile(String outputFile)
  {
    this.outputFile = outputFile;
  }

  /**
   * Checked only in ensureOpen, against a file that already exists before the first write.
   */
  public void setOverwrite(boolean overwrite)
  {
    this.overwrite = overwrite;
  }

  /**
   * The declaration stores "yes" or an empty string, and ensureOpen writes standalone as true
   * exactly when that string is not empty.
   */
  public void setStandalone(boolean state)
  {
    this.documentParser.setStandalone(state);
    this.declaration.setStandalone(state ? "yes" : "");
  }

  public int getLineWidth()
  {
    return this.documentParser.getLineWidth();
  }

  public Vector getNamespaces()
  {
    return this.documentParser.getNamespaces();
  }

  public String getDefaultNamespace()
  {
    return this.documentParser.getDefaultNamespace();
  }

  /**
   * Null or empty is accepted and does nothing; any other value throws SnappyException 702.
   * setTransform and setSerializer follow the same rule.
   */
  public void setSchemaLocation(String schemaLocation)
  {
    if (!StringUtils.isNullOrEmpty(schemaLocation)) {
      throw new SnappyException(702, "Not yet implemented.");
    }
  }

  public String getNamespaceUri()
  {
    return this.documentParser.getNamespaceUri();
  }

  public String getDoctype()
  {
    return this.documentParser.getDoctype();
  }

  public void setDocType(String doctype)
    throws SnappyException
  {
    this.documentParser.setDocType(doctype);
  }

  public String getRootName()
  {
    return this.documentParser.getRootName();
  }

  public String getXmlVersion()
  {
    return this.documentParser.getXmlVersion();
  }

  public void setRootElement(String rootName)
  {
    this.documentParser.setRootElement(rootName);
  }

  public void setTransform(String transform)
  {
    if (!StringUtils.isNullOrEmpty(transform)) {
      throw new SnappyException(702, "Not yet implemented.");
    }

  }

  public void setSerializer(String serializer)
  {
    if (!StringUtils.isNullOrEmpty(serializer)) {
      throw new SnappyException(702, "Not yet implemented.");
    }

  }

  public Vector getAttributes()
  {
    return this.documentParser.getAttributes();
  }

  /**
   * Clears names, buffer, declaration and open flags and resets parser and writer, but leaves the
   * listener, both stream references and both close-after-process flags as they were.
   */
  public void reset()
    throws SnappyException
  {
    this.encoding = "";
    this.buffer = new StringBuilder();
    this.inputFile = "";
    this.outputFile = "";
    this.declaration.clear();
    this.overwrite = false;
    this.inputOpened = false;
    this.outputOpened = false;
    this.includeXmlDeclaration = true;

    this.documentParser.reset();
    this.textWriter.reset();
  }

  public void read()
    throws SnappyException
  {
    // With no input stream and no input file, the whole buffer is parsed in one call, and this
    // path does not reset the parser first, unlike the stream path.
    if ((this.inputStream == null) && (lengthOf(this.inputFile) <= 0)) {
      this.documentParser.parse(this.buffer.toString());
    } else
    {
      try
      {
        this.documentParser.reset();

        // A file opened here is closed in the finally block, while a caller's stream is closed
        // there only if CloseInputStreamAfterProcess is true.
        if (lengthOf(this.inputFile) > 0) {
          this.inputStream = new FileInputStream(this.inputFile);
          this.inputOpened = true;
        } else {
          this.inputOpened = this.closeInputStreamAfterProcess;
        }
        // Text is decoded with the charset from the component's options.
        BufferedReader rdr = ReaderFactory.open(this.inputStream, options.getCharset());

        // Input is read in chunks of up to 131072 chars, so the parser receives the document in
        // pieces over several parse calls.
        char[] chars = new char[131072];
        int n = 0;
        while ((n = rdr.read(chars, 0, chars.length)) > 0) {
          String text = new String(chars, 0, n);
          // drop a byte order mark
          if (text.startsWith("\ufeff")) {
            text = text.substring(1);
          }
          this.documentParser.parse(text);
        }
      } catch (IOException ioException) {
        // Read failures become SnappyException 305; when reading from a stream the file name in
        // the message is empty or null.
        throw new SnappyException(305, "Can't read file \"" + this.inputFile + "\": " + 
          SnappyException.describe(ioException));
      } finally {
        if ((this.inputOpened) && (this.inputStream != null)) {
          try {
            this.inputStream.close();
          }
          catch (IOException closeException) {
          }
          // Clearing the reference means the next read() without a new stream or file parses the
          // buffer instead; a stream that was not closed stays set.
          this.inputStream = null;
        }
      }
    }
    // The parser is flushed after both the buffer path and the stream path.
    this.documentParser.flush();
  }

  public void writeElement(String elementName, String text) throws SnappyException
  {
    // Every write method calls ensureOpen first, so the first write of any kind opens the output
    // and emits the declaration before any content.
    ensureOpen();
    this.textWriter.writeElement(elementName, text);
  }

  public void endDocument() throws SnappyException {
    ensureOpen();
    this.textWriter.endDocument();
  }

  public void writeStartElement(String localName, String prefix, String uri)
    throws SnappyException
  {
    ensureOpen();
    this.textWriter.writeStartElement(localName, prefix, uri);
  }

  public void writeEndElement() throws SnappyException
  {
    ensureOpen();
    this.textWriter.writeEndElement();
  }

  public void writeEntity(String name, String data, String entityText) throws SnappyException
  {
    ensureOpen();
    this.textWriter.writeEntity(name, data, entityText);
  }

  public void writeComment(String text) throws SnappyException
  {
    ensureOpen();
    this.textWriter.writeComment(text);
  }

  /**
   * Takes effect only at the next ensureOpen; once output is open, a new stream is not passed on
   * until reset() clears the open flag.
   */
  public void setOutputStream(OutputStream out)
  {
    this.outputStream = out;
  }

  public boolean hasNamespace(String prefix)
  {
    return this.documentParser.hasNamespace(prefix);
  }

  public boolean isAttribute(String prefix)
  {
    return this.documentParser.isAttribute(prefix);
  }

  @Override
  protected String config(ConfigEntry prop) throws SnappyException {
    String result = "";
    // These six settings go straight to the parser's own config, which produces the result.
    if ((((prop.is("HTMLComments")) || 
      (prop.is("ErrorOnEmptyAttr")) || 
      (prop.is("CheckPendingException"))) || 
      (prop.is("CurrentElementOffset"))) || 
      (prop.is("ValidateLessThanSign")) || 
      (prop.is("AllowReservedCharacters"))) {
      result = this.documentParser.config(prop);
    } else if (prop.is("IgnoreBadAttributePrefixes")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getIgnoreBadAttributePrefixes();
      } else
        this.documentParser.setIgnoreBadAttributePrefixes(prop.getBoolean());
    }
    else if (prop.is("IgnoreBadElementPrefixes")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getIgnoreBadElementPrefixes();
      } else
        this.documentParser.setIgnoreBadElementPrefixes(prop.getBoolean());
    }
    else if (prop.is("CacheContent")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getCacheContent();
      } else
        this.documentParser.setCacheContent(prop.getBoolean());
    }
    else if (prop.is("ResolveXPathOnSet")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getResolveXPathOnSet();
      } else
        this.documentParser.setResolveXPathOnSet(prop.getBoolean());
    }
    else if (prop.is("CustomNamespace")) {
      if (prop.isGet())
        result = "";
      else
        this.documentParser.setCustomNamespace(prop.getValue());
    }
    else if (prop.is("PreserveWhitespace")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getPreserveWhitespace();
      } else
        this.documentParser.setPreserveWhitespace(prop.getBoolean());
    }
    else if ((prop.is("HasXPath")) && (!prop.isGet())) {
      result = "" + this.documentParser.hasXPath(prop.getValue());
    }
    else if (prop.is("XPathCaseSensitive")) {
      result = this.documentParser.config(prop);
    }
    else if (prop.is("AllowLeadingDigit")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getAllowLeadingDigit();
      } else
        this.documentParser.setAllowLeadingDigit(prop.getBoolean());
    }
    else if (prop.is("FlushOnEOL")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getFlushOnEOL();
      } else
        this.documentParser.setFlushOnEOL(prop.getBoolean());
    }
    else if ((prop.is("XContents")) && (prop.isGet())) {
      result = this.documentParser.getXContents();
    }
    else if (prop.is("CloseInputStreamAfterProcess")) {
      if (prop.isGet()) {
        result = "" + this.closeInputStreamAfterProcess;
      } else
        this.closeInputStreamAfterProcess = prop.getBoolean();
    }
    else if ((prop.is("CloseStream")) || (prop.is("CloseOutputStreamAfterProcess"))) {
      if (prop.isGet()) {
        result = "" + this.closeOutputStreamAfterProcess;
      } else
        this.closeOutputStreamAfterProcess = prop.getBoolean();
    }
    else if (prop.is("QuoteChar")) {
      if (prop.isGet()) {
        result = "" + this.textWriter.getQuoteChar();
      } else
        this.textWriter.setQuoteChar(prop.getValue().charAt(0));
    }
    else if (prop.is("EOL")) {
      if (prop.isGet()) {
        result = "" + this.textWriter.getEol();
      } else
        this.textWriter.setEol(prop.getValue());
    }
    else if (prop.is("IncludeXMLDeclaration")) {
      if (prop.isGet()) {
        result = "" + this.includeXmlDeclaration;
      } else
        this.includeXmlDeclaration = prop.getBoolean();
    }
    else if (prop.is("Indent")) {
      if (prop.isGet()) {
        result = "" + this.textWriter.getIndent();
      } else
        this.textWriter.setIndent(prop.getValue());
    }
    else if (prop.is("ExtraSpaceChars")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getExtraSpaceChars();
      } else
        this.documentParser.setExtraSpaceChars(prop.getValue());
    }
    else if (prop.is("ExtraNameChars")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getExtraNameChars();
      } else
        this.documentParser.setExtraNameChars(prop.getValue());
    }
    else if (prop.is("Offset")) {
      // Offset is read-only: a set matches this branch, changes nothing and returns an empty
      // string.
      if (prop.isGet()) {
        result = "" + this.documentParser.getOffset();
      }
    }
    else if (prop.is("IncludeElementPrefix")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getIncludeElementPrefix();
      } else
        this.documentParser.setIncludeElementPrefix(prop.getBoolean());
    }
    else if (prop.is("DisableEvalEntityEvent")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getDisableEvalEntityEvent();
      } else
        this.documentParser.setDisableEvalEntityEvent(prop.getBoolean());
    }
    else if (prop.is("FireAttributeEvent")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getFireAttributeEvent();
      } else
        this.documentParser.setFireAttributeEvent(prop.getBoolean());
    }
    else if (prop.is("StringProcessingOptions")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getStringProcessingOptions();
      } else
        this.documentParser.setStringProcessingOptions(prop.getInt());
    }
    else if ((prop.is("RawText")) && (prop.isGet())) {
      result = this.documentParser.getRawText();
    }
    else if ((prop.is("Interrupt")) && (prop.isGet())) {
      // Reading Interrupt interrupts the parser and returns an empty string.
      this.documentParser.interrupt();
    }
    else if (prop.is("ProcessNamespace")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getProcessNamespace();
      } else {
        // The setting is applied to both parser and writer, while a get reports only the parser's
        // value.
        this.documentParser.setProcessNamespace(prop.getBoolean());
        this.textWriter.setProcessNamespace(prop.getBoolean());
      }
    }
    else if (prop.is("PreserveAll")) {
      if (prop.isGet()) {
        result = "" + this.documentParser.getPreserveAll();
      } else
        this.documentParser.setPreserveAll(prop.getBoolean());
    }
    else
    {
      // Any name not matched above goes to the base component.
      result = super.config(prop);
    }
    return result;
  }

  /**
   * The body runs once per open: outputOpened is set only at the end, so a call that throws, such
   * as 304 for an existing file with Overwrite false, leaves output unopened and the next write
   * tries again; reset() clears the flag.
   */
  private void ensureOpen()
  {
    if (!this.outputOpened) {
      if (lengthOf(this.outputFile) > 0) {
        File f = new File(this.outputFile);
        if ((!this.overwrite) && (f.exists())) {
          throw new SnappyException(304, "OutputFile already exists and Overwrite is False.");
        }
      }

      // Both file and stream are handed over, and the text writer decides which one it uses.
      this.textWriter.setOutputFile(this.outputFile);
      this.textWriter.setOutputStream(this.outputStream);
      this.textWriter.setCloseStream(this.closeOutputStreamAfterProcess);
      // A declaration is written only when it is not empty, for example after setEncoding, and
      // IncludeXMLDeclaration is true.
      if ((!this.declaration.isEmpty()) && (this.includeXmlDeclaration)) {
        this.textWriter.writeDeclaration(this.declaration.getVersion(), 
          !StringUtils.isNullOrEmpty(this.declaration.getStandalone()), this.declaration.getEncoding());
      }

      this.outputOpened = true;
    }
  }

  /**
   * Each callback below forwards its arguments unchanged to the listener when one was given, and
   * does nothing otherwise.
   */
  @Override
  public void onCharacters(String name)
  {
    if (this.listener != null) {
      this.listener.onCharacters(name);
    }
  }

  @Override
  public void onStartPrefixMapping(String oldName, String newName)
  {
    if (this.listener != null)
      this.listener.onStartPrefixMapping(oldName, newName);
  }

  @Override
  public void onComment(String name)
  {
    if (this.listener != null)
      this.listener.onComment(name);
  }

  @Override
  public void onEndPrefixMapping(String name)
  {
    if (this.listener != null)
      this.listener.onEndPrefixMapping(name);
  }

  @Override
  public void onHeader(String prefix, String suffix[])
  {
    if (this.listener != null)
      this.listener.onHeader(prefix, suffix);
  }

  @Override
  public void onStartElement(String qualifiedName, String prefix, String suffix, boolean schemaLocationValue)
  {
    if (this.listener != null) {
      this.listener.onStartElement(qualifiedName, prefix, suffix, schemaLocationValue);
    }
  }

  @Override
  public void onEndElement(String localName, String prefix, String expression, boolean schema)
  {
    if (this.listener != null)
      this.listener.onEndElement(localName, prefix, expression, schema);
  }

  @Override
  public void onIgnorableWhitespace(String name)
  {
    if (this.listener != null)
      this.listener.onIgnorableWhitespace(name);
  }

  @Override
  public void onMeta(String name)
  {
    if (this.listener != null)
      this.listener.onMeta(name);
  }

  @Override
  public void onEvalEntity(String oldName, String newName)
  {
    if (this.listener != null)
      this.listener.onEvalEntity(oldName, newName);
  }

  @Override
  public void onProcessingInstruction(String text)
  {
    if (this.listener != null)
      this.listener.onProcessingInstruction(text);
  }

  /**
   * Errors are forwarded like any other event, and this class keeps no record of them.
   */
  @Override
  public void onError(int indexNumber, String text)
  {
    if (this.listener != null)
      this.listener.onError(indexNumber, text);
  }
}
