package TalteTor;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;
import org.xml.sax.ext.Locator2;

/** XML parser on the JDK's SAX parser: fed text in pieces, fires each event as its text arrives, keeps a DOM for XPath. */
public class DocumentParser extends Component {
  protected boolean relaxed = false;
  public final Children children = new Children();

  private XmlListener callback = null;
  private final Object sync = new Object();
  private final StringBuilder pending = new StringBuilder();
  private int pendingPos = 0;
  private boolean running, waiting, ended, closed, rootDone, interrupted;
  private volatile Exception error = null;
  private long offset = 0;
  private final StringBuilder recent = new StringBuilder();
  private final StringBuilder raw = new StringBuilder();

  private final StringBuilder text = new StringBuilder();
  private final Stack<Boolean> emptyElements = new Stack<Boolean>();
  private Vector attributes = new Vector();
  private final Vector namespaces = new Vector();
  private final Vector customNamespaces = new Vector();
  private Locator locator = null;
  private String namespaceUri = "";
  private String rootName = "";
  private String doctype = "";
  private String xmlVersion = "";
  private Document dom = null;
  private Node current = null;
  private Node xpathNode = null;
  private final Hashtable settings = new Hashtable();

  private boolean buildDom = false;
  private boolean standalone = true;
  private boolean processNamespace = true;
  private boolean preserveWhitespace = false;
  private boolean preserveAll = false;
  private boolean cacheContent = false;
  private boolean includeElementPrefix = false;
  private boolean disableEvalEntityEvent = false;
  private boolean fireAttributeEvent = false;
  private boolean resolveXPathOnSet = true;
  private boolean ignoreBadAttributePrefixes = false;
  private boolean ignoreBadElementPrefixes = false;
  private boolean allowLeadingDigit = false;
  private boolean flushOnEOL = false;
  private String extraSpaceChars = "";
  private String extraNameChars = "";
  private int stringProcessingOptions = 0;

  public DocumentParser(Object callback, Object source) {
    super(source);
    if (callback instanceof XmlListener) {
      this.callback = (XmlListener) callback;
    }
  }

  public void parse(String text) throws SnappyException {
    input(text);
    processInput();
  }

  public void input(String text) throws SnappyException {
    boolean done;
    synchronized (this.sync) {
      done = !this.running && (this.rootDone || this.ended);
    }
    if (done) {
      reset();
    }
    synchronized (this.sync) {
      this.pending.append(text);
      if (this.cacheContent) {
        this.raw.append(text);
      }
      this.sync.notifyAll();
      if (!this.running) {
        this.running = true;
        Thread worker = new Thread(this::run, "xml-parser");
        worker.setDaemon(true);
        worker.start();
      }
    }
  }

  public void processInput() throws SnappyException {
    synchronized (this.sync) {
      while (this.running && !(this.waiting && this.pendingPos >= this.pending.length())) {
        waitLock();
      }
    }
    throwError();
  }

  public void flush() throws SnappyException {
    synchronized (this.sync) {
      this.ended = true;
      this.sync.notifyAll();
      while (this.running) {
        waitLock();
      }
    }
    throwError();
  }

  private void waitLock() {
    try {
      this.sync.wait();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new SnappyException(603, "Interrupted while parsing.");
    }
  }

  private void throwError() {
    Exception e = this.error;
    this.error = null;
    if (e != null) {
      throw e instanceof SnappyException ? (SnappyException) e : new SnappyException(e, 603, SnappyException.describe(e));
    }
  }

  protected void setError(Exception e) {
    this.error = e;
  }

  public void interrupt() {
    synchronized (this.sync) {
      this.interrupted = true;
      this.sync.notifyAll();
    }
  }

  public void reset() {
    synchronized (this.sync) {
      this.closed = true;
      this.sync.notifyAll();
      while (this.running) {
        waitLock();
      }
      this.pending.setLength(0);
      this.pendingPos = 0;
      this.waiting = this.ended = this.closed = this.rootDone = this.interrupted = false;
    }
    this.error = null;
    this.offset = 0;
    this.recent.setLength(0);
    this.raw.setLength(0);
    this.text.setLength(0);
    this.emptyElements.clear();
    this.attributes = new Vector();
    this.namespaces.clear();
    this.namespaceUri = this.rootName = this.doctype = this.xmlVersion = "";
    this.dom = null;
    this.current = this.xpathNode = null;
  }

  private void run() {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(this.processNamespace);
      XMLReader reader = factory.newSAXParser().getXMLReader();
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", !this.standalone);
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      Events events = new Events();
      reader.setProperty("http://xml.org/sax/properties/lexical-handler", events);
      reader.setProperty("http://xml.org/sax/properties/declaration-handler", events);
      reader.setContentHandler(events);
      reader.setErrorHandler(events);
      if (this.buildDom) {
        DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
        builder.setNamespaceAware(this.processNamespace);
        this.dom = builder.newDocumentBuilder().newDocument();
        this.current = this.dom;
      }
      reader.parse(new InputSource(new Feed()));
    } catch (Exception e) {
      synchronized (this.sync) {
        if (!this.closed && !this.interrupted) {
          this.error = e instanceof SnappyException ? e : new SnappyException(e, 603, "XML data is invalid: " + describe(e));
        }
      }
    } finally {
      synchronized (this.sync) {
        this.running = false;
        this.sync.notifyAll();
      }
    }
  }

  private static String describe(Exception e) {
    if (e instanceof SAXParseException) {
      SAXParseException p = (SAXParseException) e;
      return SnappyException.describe(e) + " (line " + p.getLineNumber() + ", column " + p.getColumnNumber() + ")";
    }
    return SnappyException.describe(e);
  }

  private class Feed extends Reader {
    @Override
    public int read(char[] buffer, int off, int len) throws IOException {
      if (len == 0) {
        return 0;
      }
      synchronized (sync) {
        while (pendingPos >= pending.length()) {
          if (closed || interrupted || rootDone || ended) {
            return -1;
          }
          waiting = true;
          sync.notifyAll();
          try {
            sync.wait();
          } catch (InterruptedException e) {
            throw new InterruptedIOException();
          }
        }
        waiting = false;
        char c = pending.charAt(pendingPos++);
        if (pendingPos >= pending.length()) {
          pending.setLength(0);
          pendingPos = 0;
        }
        buffer[off] = c;
        offset++;
        recent.append(c);
        if (recent.length() > 16) {
          recent.delete(0, recent.length() - 16);
        }
        return 1;
      }
    }

    @Override
    public void close() {
    }
  }

  public void startElement(String namespace, String localName, String qName, boolean isEmpty) {
    if (this.callback != null) {
      this.callback.onStartElement(namespace, localName, qName, isEmpty);
    }
  }

  public void endElement(String namespace, String localName, String qName, boolean isEmpty) {
    if (this.callback != null) {
      this.callback.onEndElement(namespace, localName, qName, isEmpty);
    }
  }

  private class Events extends DefaultHandler2 {
    private int depth = 0;

    @Override
    public void setDocumentLocator(Locator locator) {
      DocumentParser.this.locator = locator;
    }

    private void flushText() {
      if (text.length() == 0) {
        return;
      }
      String s = text.toString();
      text.setLength(0);
      if (s.trim().length() == 0 && !preserveWhitespace && !preserveAll) {
        if (callback != null) {
          callback.onIgnorableWhitespace(s);
        }
        return;
      }
      if (current != null) {
        current.appendChild(dom.createTextNode(s));
      }
      if (callback != null) {
        callback.onCharacters(s);
      }
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) {
      flushText();
      namespaces.addElement(new NameValuePair(prefix, uri));
      if (callback != null) {
        callback.onStartPrefixMapping(prefix, uri);
      }
    }

    @Override
    public void endPrefixMapping(String prefix) {
      for (int i = namespaces.size() - 1; i >= 0; i--) {
        if (((NameValuePair) namespaces.elementAt(i)).getName().equals(prefix)) {
          namespaces.removeElementAt(i);
          break;
        }
      }
      if (callback != null) {
        callback.onEndPrefixMapping(prefix);
      }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
      flushText();
      if (this.depth++ == 0) {
        rootName = qName;
        if (locator instanceof Locator2 && ((Locator2) locator).getXMLVersion() != null) {
          xmlVersion = ((Locator2) locator).getXMLVersion();
        }
      }
      Vector list = new Vector();
      for (int i = 0; i < atts.getLength(); i++) {
        list.addElement(new NameValuePair(atts.getQName(i), atts.getValue(i)));
      }
      attributes = list;
      namespaceUri = uri == null ? "" : uri;
      if (current != null) {
        Element element = processNamespace ? dom.createElementNS(namespaceUri.length() == 0 ? null : namespaceUri, qName) : dom.createElement(qName);
        for (int i = 0; i < atts.getLength(); i++) {
          element.setAttribute(atts.getQName(i), atts.getValue(i));
        }
        current.appendChild(element);
        current = element;
      }
      int close = recent.lastIndexOf(">");
      boolean isEmpty = close > 0 && recent.charAt(close - 1) == '/';
      emptyElements.push(Boolean.valueOf(isEmpty));
      DocumentParser.this.startElement(namespaceUri, localName == null || localName.length() == 0 ? qName : localName, qName, isEmpty);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
      flushText();
      if (current != null) {
        current = current.getParentNode();
      }
      boolean isEmpty = emptyElements.pop().booleanValue();
      DocumentParser.this.endElement(uri == null ? "" : uri, localName == null || localName.length() == 0 ? qName : localName, qName, isEmpty);
      if (--this.depth == 0) {
        synchronized (sync) {
          rootDone = true;
        }
      }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
      text.append(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
      text.append(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) {
      flushText();
      if (callback != null) {
        callback.onProcessingInstruction((target + " " + data).trim());
      }
    }

    @Override
    public void comment(char[] ch, int start, int length) {
      flushText();
      if (callback != null) {
        callback.onComment(new String(ch, start, length));
      }
    }

    @Override
    public void startDTD(String name, String publicId, String systemId) {
      doctype = name;
      if (callback != null) {
        callback.onHeader(name, new String[] { publicId, systemId });
      }
    }

    @Override
    public void elementDecl(String name, String model) {
      if (callback != null) {
        callback.onMeta("<!ELEMENT " + name + " " + model + ">");
      }
    }

    @Override
    public void internalEntityDecl(String name, String value) {
      if (callback != null && !disableEvalEntityEvent) {
        callback.onEvalEntity(name, value);
      }
    }

    @Override
    public void error(SAXParseException e) throws SAXParseException {
      if (!relaxed) {
        throw e;
      }
      if (callback != null) {
        callback.onError(603, describe(e));
      }
    }
  }

  public class Children {
    public int count() {
      int n = 0;
      for (Node c = xpathNode == null ? null : xpathNode.getFirstChild(); c != null; c = c.getNextSibling()) {
        if (c.getNodeType() == Node.ELEMENT_NODE) {
          n++;
        }
      }
      return n;
    }
  }

  static Node resolve(Node from, String path) {
    Node node = path.startsWith("/") ? (from.getNodeType() == Node.DOCUMENT_NODE ? from : from.getOwnerDocument()) : from;
    for (String step : path.split("/")) {
      step = step.trim();
      if (step.length() == 0 || step.equals(".")) {
        continue;
      }
      if (step.equals("..")) {
        node = node.getParentNode();
        if (node == null) {
          return null;
        }
        continue;
      }
      String name = step;
      int index = 1;
      int open = step.indexOf('[');
      if (open >= 0) {
        name = step.substring(0, open);
        index = Integer.parseInt(step.substring(open + 1, step.indexOf(']', open)).trim());
      }
      Node found = null;
      for (Node c = node.getFirstChild(); c != null && found == null; c = c.getNextSibling()) {
        if (c.getNodeType() == Node.ELEMENT_NODE && (name.length() == 0 || name.equals("*") || name.equals(c.getNodeName()) || name.equals(c.getLocalName())) && --index == 0) {
          found = c;
        }
      }
      if (found == null) {
        return null;
      }
      node = found;
    }
    return node;
  }

  public void setXPath(String path) throws SnappyException {
    Node node = this.dom == null ? null : resolve(this.xpathNode == null ? this.dom : this.xpathNode, path);
    if (node == null) {
      throw new SnappyException(604, "XPath not found: " + path);
    }
    this.xpathNode = node;
    Vector list = new Vector();
    NamedNodeMap atts = node.getAttributes();
    for (int i = 0; atts != null && i < atts.getLength(); i++) {
      list.addElement(new NameValuePair(atts.item(i).getNodeName(), atts.item(i).getNodeValue()));
    }
    this.attributes = list;
    this.namespaceUri = node.getNamespaceURI() == null ? "" : node.getNamespaceURI();
  }

  public boolean hasXPath(String path) {
    return this.dom != null && resolve(this.xpathNode == null ? this.dom : this.xpathNode, path) != null;
  }

  public boolean hasNamespace(String prefix) {
    return this.dom != null && (this.xpathNode == null ? this.dom : this.xpathNode).lookupNamespaceURI(prefix) != null;
  }

  public String getElementName() {
    Node node = xpathElement();
    return this.includeElementPrefix || node.getLocalName() == null ? node.getNodeName() : node.getLocalName();
  }

  public String getElementText() {
    return xpathElement().getTextContent();
  }

  private Node xpathElement() {
    if (this.xpathNode == null || this.xpathNode.getNodeType() != Node.ELEMENT_NODE) {
      throw new SnappyException(604, "No element is selected by the XPath.");
    }
    return this.xpathNode;
  }

  public String getXContents() throws SnappyException {
    StringWriter out = new StringWriter();
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      for (Node c = (this.xpathNode == null && this.dom != null ? this.dom : xpathElement()).getFirstChild(); c != null; c = c.getNextSibling()) {
        transformer.transform(new DOMSource(c), new StreamResult(out));
      }
    } catch (Exception e) {
      throw new SnappyException(e, 603, SnappyException.describe(e));
    }
    return out.toString();
  }

  public boolean isAttribute(String name) {
    for (int i = 0; i < this.attributes.size(); i++) {
      if (((NameValuePair) this.attributes.elementAt(i)).getName().equals(name)) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected String config(ConfigEntry ao) throws SnappyException {
    if (ao.is("CurrentElementOffset") && ao.isGet()) {
      return "" + this.offset;
    }
    for (String key : new String[] { "HTMLComments", "ErrorOnEmptyAttr", "CheckPendingException", "ValidateLessThanSign",
        "AllowReservedCharacters", "XPathCaseSensitive" }) {
      if (!ao.is(key)) {
        continue;
      }
      if (ao.isGet()) {
        Object value = this.settings.get(key);
        return value == null ? "" : value.toString();
      }
      this.settings.put(key, ao.getValue());
      return "";
    }
    return super.config(ao);
  }

  public void setStrictMode(boolean strict) {
    this.relaxed = !strict;
  }

  public void setBuildDom(boolean buildDom) {
    this.buildDom = buildDom;
  }

  public void setStandalone(boolean standalone) {
    this.standalone = standalone;
  }

  public void setDocType(String doctype) {
    this.doctype = doctype;
  }

  public String getDoctype() {
    return this.doctype;
  }

  public void setRootElement(String rootName) {
    this.rootName = rootName;
  }

  public String getRootName() {
    return this.rootName;
  }

  public String getXmlVersion() {
    return this.xmlVersion;
  }

  public int getLineWidth() {
    return this.locator == null ? 0 : this.locator.getColumnNumber();
  }

  public long getOffset() {
    return this.offset;
  }

  public Vector getNamespaces() {
    Vector all = new Vector(this.customNamespaces);
    all.addAll(this.namespaces);
    return all;
  }

  public String getDefaultNamespace() {
    Vector all = getNamespaces();
    for (int i = all.size() - 1; i >= 0; i--) {
      if (((NameValuePair) all.elementAt(i)).getName().length() == 0) {
        return ((NameValuePair) all.elementAt(i)).getValue();
      }
    }
    return "";
  }

  public void setCustomNamespace(String mapping) {
    int eq = mapping.indexOf('=');
    this.customNamespaces.addElement(eq < 0 ? new NameValuePair("", mapping) : new NameValuePair(mapping.substring(0, eq), mapping.substring(eq + 1)));
  }

  public String getNamespaceUri() {
    return this.namespaceUri;
  }

  public Vector getAttributes() {
    return this.attributes;
  }

  public String getRawText() {
    return this.raw.toString();
  }

  public boolean getCacheContent() { return this.cacheContent; }
  public void setCacheContent(boolean value) { this.cacheContent = value; }
  public boolean getPreserveWhitespace() { return this.preserveWhitespace; }
  public void setPreserveWhitespace(boolean value) { this.preserveWhitespace = value; }
  public boolean getPreserveAll() { return this.preserveAll; }
  public void setPreserveAll(boolean value) { this.preserveAll = value; }
  public boolean getProcessNamespace() { return this.processNamespace; }
  public void setProcessNamespace(boolean value) { this.processNamespace = value; }
  public boolean getIncludeElementPrefix() { return this.includeElementPrefix; }
  public void setIncludeElementPrefix(boolean value) { this.includeElementPrefix = value; }
  public boolean getDisableEvalEntityEvent() { return this.disableEvalEntityEvent; }
  public void setDisableEvalEntityEvent(boolean value) { this.disableEvalEntityEvent = value; }
  public boolean getFireAttributeEvent() { return this.fireAttributeEvent; }
  public void setFireAttributeEvent(boolean value) { this.fireAttributeEvent = value; }
  public boolean getResolveXPathOnSet() { return this.resolveXPathOnSet; }
  public void setResolveXPathOnSet(boolean value) { this.resolveXPathOnSet = value; }
  public boolean getIgnoreBadAttributePrefixes() { return this.ignoreBadAttributePrefixes; }
  public void setIgnoreBadAttributePrefixes(boolean value) { this.ignoreBadAttributePrefixes = value; }
  public boolean getIgnoreBadElementPrefixes() { return this.ignoreBadElementPrefixes; }
  public void setIgnoreBadElementPrefixes(boolean value) { this.ignoreBadElementPrefixes = value; }
  public boolean getAllowLeadingDigit() { return this.allowLeadingDigit; }
  public void setAllowLeadingDigit(boolean value) { this.allowLeadingDigit = value; }
  public boolean getFlushOnEOL() { return this.flushOnEOL; }
  public void setFlushOnEOL(boolean value) { this.flushOnEOL = value; }
  public String getExtraSpaceChars() { return this.extraSpaceChars; }
  public void setExtraSpaceChars(String value) { this.extraSpaceChars = value; }
  public String getExtraNameChars() { return this.extraNameChars; }
  public void setExtraNameChars(String value) { this.extraNameChars = value; }
  public int getStringProcessingOptions() { return this.stringProcessingOptions; }
  public void setStringProcessingOptions(int value) { this.stringProcessingOptions = value; }
}
