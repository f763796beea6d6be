package TalteTor;

/** Receives the events of a parsed XML document. */
public interface XmlListener {
  void onCharacters(String text);

  void onStartPrefixMapping(String prefix, String uri);

  void onEndPrefixMapping(String prefix);

  void onComment(String text);

  void onHeader(String name, String[] ids);

  void onStartElement(String namespace, String localName, String qName, boolean isEmpty);

  void onEndElement(String namespace, String localName, String qName, boolean isEmpty);

  void onIgnorableWhitespace(String text);

  void onMeta(String text);

  void onEvalEntity(String name, String value);

  void onProcessingInstruction(String text);

  void onError(int code, String text);
}
