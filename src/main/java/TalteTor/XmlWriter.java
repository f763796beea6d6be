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
  private DocumentParser documentWriter;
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

  public XmlWriter(Object listener, Object source)
  {
    super(source);
    if (listener instanceof XmlListener) {
      this.listener = ((XmlListener)listener);
    }
    this.documentWriter = new DocumentParser(this, source);
    this.documentWriter.setBuildDom(true);
    this.textWriter = new XmlTextWriter(this, source);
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
    this.documentWriter.setDebug(debug);
    this.textWriter.setDebug(debug);
    super.setDebug(debug);
  }

  public void setStrictMode(boolean mode)
  {
    this.documentWriter.setStrictMode(mode);
  }

  public void setEncoding(String encoding)
  {
    this.encoding = encoding;
    this.declaration.setEncoding(encoding);
  }

  public String getText()
  {
    return StringUtil.toText(this.textWriter.getOutput());
  }

  public void setInitialText(String text)
  {
    this.buffer = new StringBuilder();
    this.buffer.append(text);
  }

  public void setInputFile(String inputFile)
  {
    this.inputFile = inputFile;
  }

  public void setOutputFile(String outputFile)
  {
    this.outputFile = outputFile;
  }

  public void setOverwrite(boolean overwrite)
  {
    this.overwrite = overwrite;
  }

  public void setStandalone(boolean state)
  {
    this.documentWriter.setStandalone(state);
    this.declaration.setStandalone(state ? "yes" : "");
  }

  public int getLineWidth()
  {
    return this.documentWriter.getLineWidth();
  }

  public Vector getNamespaces()
  {
    return this.documentWriter.getNamespaces();
  }

  public String getDefaultNamespace()
  {
    return this.documentWriter.getDefaultNamespace();
  }

  public void setSchemaLocation(String schemaLocation)
  {
    if (!StringUtil.isEmpty(schemaLocation)) {
      throw new SnappyException(702, "Not yet implemented.");
    }
  }

  public String getNamespaceUri()
  {
    return this.documentWriter.getNamespaceUri();
  }

  public String getDoctype()
  {
    return this.documentWriter.getDoctype();
  }

  public void setDocType(String doctype)
    throws SnappyException
  {
    this.documentWriter.setDocType(doctype);
  }

  public String getRootName()
  {
    return this.documentWriter.getRootName();
  }

  public String getXmlVersion()
  {
    return this.documentWriter.getXmlVersion();
  }

  public void setRootElement(String rootName)
  {
    this.documentWriter.setRootElement(rootName);
  }

  public void setTransform(String transform)
  {
    if (!StringUtil.isEmpty(transform)) {
      throw new SnappyException(702, "Not yet implemented.");
    }

  }

  public void setSerializer(String serializer)
  {
    if (!StringUtil.isEmpty(serializer)) {
      throw new SnappyException(702, "Not yet implemented.");
    }

  }

  public Vector getAttributes()
  {
    return this.documentWriter.getAttributes();
  }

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

    this.documentWriter.reset();
    this.textWriter.reset();
  }

  public void read()
    throws SnappyException
  {
    if ((this.inputStream == null) && (lengthOf(this.inputFile) <= 0)) {
      this.documentWriter.parse(this.buffer.toString());
    } else
    {
      try
      {
        this.documentWriter.reset();

        if (lengthOf(this.inputFile) > 0) {
          this.inputStream = new FileInputStream(this.inputFile);
          this.inputOpened = true;
        } else {
          this.inputOpened = this.closeInputStreamAfterProcess;
        }
        BufferedReader rdr = ReaderFactory.open(this.inputStream, options.getCharset());

        char[] chars = new char[131072];
        int n = 0;
        while ((n = rdr.read(chars, 0, chars.length)) > 0) {
          String text = new String(chars, 0, n);
          // drop a byte order mark
          if (text.startsWith("\ufeff")) {
            text = text.substring(1);
          }
          this.documentWriter.parse(text);
        }
      } catch (IOException ioException) {
        throw new SnappyException(305, "Can't read file \"" + this.inputFile + "\": " + 
          SnappyException.describe(ioException));
      } finally {
        if ((this.inputOpened) && (this.inputStream != null)) {
          try {
            this.inputStream.close();
          }
          catch (IOException closeException) {
          }
          this.inputStream = null;
        }
      }
    }
    this.documentWriter.flush();
  }

  public void writeElement(String elementName, String text) throws SnappyException
  {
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

  public void setOutputStream(OutputStream out)
  {
    this.outputStream = out;
  }

  public boolean hasNamespace(String prefix)
  {
    return this.documentWriter.hasNamespace(prefix);
  }

  public boolean isAttribute(String prefix)
  {
    return this.documentWriter.isAttribute(prefix);
  }

  @Override
  protected String config(ConfigEntry ao) throws SnappyException {
    String result = "";
    if ((((ao.is("HTMLComments")) || 
      (ao.is("ErrorOnEmptyAttr")) || 
      (ao.is("CheckPendingException"))) || 
      (ao.is("CurrentElementOffset"))) || 
      (ao.is("ValidateLessThanSign")) || 
      (ao.is("AllowReservedCharacters"))) {
      result = this.documentWriter.config(ao);
    } else if (ao.is("IgnoreBadAttributePrefixes")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getIgnoreBadAttributePrefixes();
      } else
        this.documentWriter.setIgnoreBadAttributePrefixes(ao.getBoolean());
    }
    else if (ao.is("IgnoreBadElementPrefixes")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getIgnoreBadElementPrefixes();
      } else
        this.documentWriter.setIgnoreBadElementPrefixes(ao.getBoolean());
    }
    else if (ao.is("CacheContent")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getCacheContent();
      } else
        this.documentWriter.setCacheContent(ao.getBoolean());
    }
    else if (ao.is("ResolveXPathOnSet")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getResolveXPathOnSet();
      } else
        this.documentWriter.setResolveXPathOnSet(ao.getBoolean());
    }
    else if (ao.is("CustomNamespace")) {
      if (ao.isGet())
        result = "";
      else
        this.documentWriter.setCustomNamespace(ao.getValue());
    }
    else if (ao.is("PreserveWhitespace")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getPreserveWhitespace();
      } else
        this.documentWriter.setPreserveWhitespace(ao.getBoolean());
    }
    else if ((ao.is("HasXPath")) && (!ao.isGet())) {
      result = "" + this.documentWriter.hasXPath(ao.getValue());
    }
    else if (ao.is("XPathCaseSensitive")) {
      result = this.documentWriter.config(ao);
    }
    else if (ao.is("AllowLeadingDigit")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getAllowLeadingDigit();
      } else
        this.documentWriter.setAllowLeadingDigit(ao.getBoolean());
    }
    else if (ao.is("FlushOnEOL")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getFlushOnEOL();
      } else
        this.documentWriter.setFlushOnEOL(ao.getBoolean());
    }
    else if ((ao.is("XContents")) && (ao.isGet())) {
      result = this.documentWriter.getXContents();
    }
    else if (ao.is("CloseInputStreamAfterProcess")) {
      if (ao.isGet()) {
        result = "" + this.closeInputStreamAfterProcess;
      } else
        this.closeInputStreamAfterProcess = ao.getBoolean();
    }
    else if ((ao.is("CloseStream")) || (ao.is("CloseOutputStreamAfterProcess"))) {
      if (ao.isGet()) {
        result = "" + this.closeOutputStreamAfterProcess;
      } else
        this.closeOutputStreamAfterProcess = ao.getBoolean();
    }
    else if (ao.is("QuoteChar")) {
      if (ao.isGet()) {
        result = "" + this.textWriter.getQuoteChar();
      } else
        this.textWriter.setQuoteChar(ao.getValue().charAt(0));
    }
    else if (ao.is("EOL")) {
      if (ao.isGet()) {
        result = "" + this.textWriter.getEol();
      } else
        this.textWriter.setEol(ao.getValue());
    }
    else if (ao.is("IncludeXMLDeclaration")) {
      if (ao.isGet()) {
        result = "" + this.includeXmlDeclaration;
      } else
        this.includeXmlDeclaration = ao.getBoolean();
    }
    else if (ao.is("Indent")) {
      if (ao.isGet()) {
        result = "" + this.textWriter.getIndent();
      } else
        this.textWriter.setIndent(ao.getValue());
    }
    else if (ao.is("ExtraSpaceChars")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getExtraSpaceChars();
      } else
        this.documentWriter.setExtraSpaceChars(ao.getValue());
    }
    else if (ao.is("ExtraNameChars")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getExtraNameChars();
      } else
        this.documentWriter.setExtraNameChars(ao.getValue());
    }
    else if (ao.is("Offset")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getOffset();
      }
    }
    else if (ao.is("IncludeElementPrefix")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getIncludeElementPrefix();
      } else
        this.documentWriter.setIncludeElementPrefix(ao.getBoolean());
    }
    else if (ao.is("DisableEvalEntityEvent")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getDisableEvalEntityEvent();
      } else
        this.documentWriter.setDisableEvalEntityEvent(ao.getBoolean());
    }
    else if (ao.is("FireAttributeEvent")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getFireAttributeEvent();
      } else
        this.documentWriter.setFireAttributeEvent(ao.getBoolean());
    }
    else if (ao.is("StringProcessingOptions")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getStringProcessingOptions();
      } else
        this.documentWriter.setStringProcessingOptions(ao.getInt());
    }
    else if ((ao.is("RawText")) && (ao.isGet())) {
      result = this.documentWriter.getRawText();
    }
    else if ((ao.is("Interrupt")) && (ao.isGet())) {
      this.documentWriter.interrupt();
    }
    else if (ao.is("ProcessNamespace")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getProcessNamespace();
      } else {
        this.documentWriter.setProcessNamespace(ao.getBoolean());
        this.textWriter.setProcessNamespace(ao.getBoolean());
      }
    }
    else if (ao.is("PreserveAll")) {
      if (ao.isGet()) {
        result = "" + this.documentWriter.getPreserveAll();
      } else
        this.documentWriter.setPreserveAll(ao.getBoolean());
    }
    else
    {
      result = super.config(ao);
    }
    return result;
  }

  private void ensureOpen()
  {
    if (!this.outputOpened) {
      if (lengthOf(this.outputFile) > 0) {
        File f = new File(this.outputFile);
        if ((!this.overwrite) && (f.exists())) {
          throw new SnappyException(304, "OutputFile already exists and Overwrite is False.");
        }
      }

      this.textWriter.setOutputFile(this.outputFile);
      this.textWriter.setOutputStream(this.outputStream);
      this.textWriter.setCloseStream(this.closeOutputStreamAfterProcess);
      if ((!this.declaration.isEmpty()) && (this.includeXmlDeclaration)) {
        this.textWriter.writeDeclaration(this.declaration.getVersion(), 
          !StringUtil.isEmpty(this.declaration.getStandalone()), this.declaration.getEncoding());
      }

      this.outputOpened = true;
    }
  }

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

  @Override
  public void onError(int indexNumber, String text)
  {
    if (this.listener != null)
      this.listener.onError(indexNumber, text);
  }
}
