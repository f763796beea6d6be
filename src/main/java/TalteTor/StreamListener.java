package TalteTor;

/** Receives the parts of an XMPP stream: its header, each stanza and its end. */
public interface StreamListener {
    void onStreamStart(String text);

    void onStanza(String text);

    void onStreamEnd(String text);
}
