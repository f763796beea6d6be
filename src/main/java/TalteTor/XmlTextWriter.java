package TalteTor;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Stack;

/** Writes XML text (declaration, elements, attributes, comments) to a file, a stream or memory. */
public class XmlTextWriter extends Component {
  private String outputFile = "";
  private OutputStream outputStream = null;
  private boolean closeStream = true;
  private ByteArrayOutputStream memory = null;
  private Writer writer = null;
  private String charset = "UTF-8";
  private char quoteChar = '"';
  private String eol = "\r\n";
  private String indent = "";
  private boolean processNamespace = true;
  private final Stack<String> open = new Stack<String>();
  private boolean startOpen = false;
  private boolean written = false;

  public XmlTextWriter(WriterCallback callback, Object source) {
    super(source);
  }

  public void reset() {
    this.outputFile = "";
    this.outputStream = null;
    this.closeStream = true;
    this.memory = null;
    this.writer = null;
    this.charset = "UTF-8";
    this.open.clear();
    this.startOpen = false;
    this.written = false;
  }

  public byte[] getOutput() {
    try {
      if (this.writer != null) {
        this.writer.flush();
      }
    } catch (IOException ignored) {
    }
    return this.memory == null ? new byte[0] : this.memory.toByteArray();
  }

  public void setOutputFile(String outputFile) {
    this.outputFile = outputFile == null ? "" : outputFile;
  }

  public void setOutputStream(OutputStream out) {
    this.outputStream = out;
  }

  public void setCloseStream(boolean closeStream) {
    this.closeStream = closeStream;
  }

  public void writeDeclaration(String version, boolean standalone, String encoding) throws SnappyException {
    if (lengthOf(encoding) > 0) {
      this.charset = encoding;
    }
    write("<?xml version=" + quote(version) + (lengthOf(encoding) > 0 ? " encoding=" + quote(encoding) : "")
        + (standalone ? " standalone=" + quote("yes") : "") + "?>");
  }

  public void writeStartElement(String localName, String prefix, String uri) throws SnappyException {
    String name = lengthOf(prefix) > 0 ? prefix + ":" + localName : localName;
    startItem();
    write("<" + name);
    if (this.processNamespace && lengthOf(uri) > 0) {
      write(" xmlns" + (lengthOf(prefix) > 0 ? ":" + prefix : "") + "=" + quote(uri));
    }
    this.open.push(name);
    this.startOpen = true;
  }

  public void writeEntity(String name, String data, String text) throws SnappyException {
    if (!this.startOpen) {
      throw new SnappyException(302, "Attribute \"" + name + "\" has no open element.");
    }
    int colon = name.indexOf(':');
    if (this.processNamespace && lengthOf(data) > 0 && colon > 0) {
      write(" xmlns:" + name.substring(0, colon) + "=" + quote(data));
    }
    write(" " + name + "=" + quote(text));
  }

  public void writeElement(String name, String text) throws SnappyException {
    startItem();
    write(lengthOf(text) == 0 ? "<" + name + "/>" : "<" + name + ">" + escape(text, false) + "</" + name + ">");
  }

  public void writeEndElement() throws SnappyException {
    if (this.startOpen) {
      this.startOpen = false;
      this.open.pop();
      write("/>");
    } else {
      String name = this.open.pop();
      newLine();
      write("</" + name + ">");
    }
  }

  public void writeComment(String text) throws SnappyException {
    startItem();
    write("<!--" + text + "-->");
  }

  public void endDocument() throws SnappyException {
    closeStart();
    while (!this.open.isEmpty()) {
      String name = this.open.pop();
      newLine();
      write("</" + name + ">");
    }
    try {
      if (this.writer != null) {
        this.writer.flush();
        if (this.memory == null && (lengthOf(this.outputFile) > 0 || this.closeStream)) {
          this.writer.close();
        }
      }
    } catch (IOException e) {
      throw new SnappyException(e, 305, "Can't write output: " + SnappyException.describe(e));
    }
    this.writer = null;
  }

  private void startItem() throws SnappyException {
    closeStart();
    newLine();
  }

  private void closeStart() throws SnappyException {
    if (this.startOpen) {
      this.startOpen = false;
      write(">");
    }
  }

  private void newLine() throws SnappyException {
    if (this.indent.length() > 0 && this.written) {
      StringBuilder line = new StringBuilder(this.eol);
      for (int i = 0; i < this.open.size(); i++) {
        line.append(this.indent);
      }
      write(line.toString());
    }
  }

  private String quote(String value) {
    return this.quoteChar + escape(value, true) + this.quoteChar;
  }

  private String escape(String s, boolean attribute) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '&') out.append("&amp;");
      else if (c == '<') out.append("&lt;");
      else if (c == '>') out.append("&gt;");
      else if (attribute && c == this.quoteChar) out.append(c == '"' ? "&quot;" : "&apos;");
      else out.append(c);
    }
    return out.toString();
  }

  private void write(String s) throws SnappyException {
    try {
      if (this.writer == null) {
        OutputStream out;
        if (lengthOf(this.outputFile) > 0) {
          out = new FileOutputStream(this.outputFile);
        } else if (this.outputStream != null) {
          out = this.outputStream;
        } else {
          out = this.memory = new ByteArrayOutputStream();
        }
        this.writer = new OutputStreamWriter(out, this.charset);
      }
      this.writer.write(s);
      this.written = true;
    } catch (IOException e) {
      throw new SnappyException(e, 305, "Can't write output: " + SnappyException.describe(e));
    }
  }

  public char getQuoteChar() {
    return this.quoteChar;
  }

  public void setQuoteChar(char quoteChar) {
    this.quoteChar = quoteChar;
  }

  public String getEol() {
    return this.eol;
  }

  public void setEol(String eol) {
    this.eol = eol;
  }

  public String getIndent() {
    return this.indent;
  }

  public void setIndent(String indent) {
    this.indent = indent;
  }

  public void setProcessNamespace(boolean processNamespace) {
    this.processNamespace = processNamespace;
  }
}
