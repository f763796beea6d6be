/*
 * Splits an incoming XML stream, such as an XMPP session, into events for a StreamListener. Text
 * is fed one character at a time so the parser reacts at the exact character where an element
 * ends, while textBuffer collects the raw characters since the last event. depth counts open
 * elements: the first start element opens the stream, an end returning depth to 1 completes a
 * top-level stanza, and one returning to 0 closes the stream; each event gets the raw text
 * gathered since the previous one. Without a listener no text is kept and no events fire.
 */
package TalteTor;

class XmlStreamHandler extends DocumentParser {
    private StreamListener handler = null;
    private int depth = 0;
    private StringBuffer textBuffer = null;

    public XmlStreamHandler(StreamListener listener, Object node) {
        super(null, node);
        super.setStrictMode(false);
        this.handler = listener;
        if (this.handler != null) {
            this.textBuffer = new StringBuffer();
        }
    }

    @Override
    public void input(String text) throws SnappyException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (this.textBuffer != null) {
                this.textBuffer.append(ch);
            }
            super.input(TextUtil.substring(text, i, i + 1));
            processInput();
        }
    }

    @Override
    public void reset() {
        // Depth and collected text are cleared along with the parser so the next stream starts
        // from a fresh root.
        this.depth = 0;
        if (this.textBuffer != null) {
            this.textBuffer.setLength(0);
        }
        super.reset();
    }

    private String takeText() {
        String ret = this.textBuffer.toString();
        this.textBuffer.setLength(0);
        return ret;
    }

    @Override
    public void startElement(String namespace, String localName, String qname, boolean selfClosing) {
        if (this.handler != null) {
            if (this.depth == 0) {
                // The outermost element must be "stream" in the Jabber streams namespace; in
                // relaxed mode an element whose local name arrives as "stream:stream" clears the
                // error.
                if (!localName.equalsIgnoreCase("stream") || !namespace.equalsIgnoreCase("http://etherx.jabber.org/streams")) {
                    setError(new SnappyException(603, "XML data is invalid: expected \"stream\" open tag but found \"" + localName + "\"."));
                    if (this.relaxed && localName.equalsIgnoreCase("stream:stream")) {
                        setError(null);
                    }
                }
                this.handler.onStreamStart(takeText());
            }
            this.depth++;
        }
    }

    @Override
    public void endElement(String namespace, String localName, String qname, boolean selfClosing) {
        if (this.handler != null) {
            this.depth--;
            if (this.depth == 0) {
                if (!localName.equalsIgnoreCase("stream") || !namespace.equalsIgnoreCase("http://etherx.jabber.org/streams")) {
                    setError(new SnappyException(603, "XML data is invalid: expected \"stream\" close tag but found \"" + localName + "\"."));
                    if (this.relaxed && localName.equalsIgnoreCase("stream:stream")) {
                        setError(null);
                    }
                }
                this.handler.onStreamEnd(takeText());
            } else if (this.depth == 1) {
                this.handler.onStanza(takeText());
            }
        }
    }
}
