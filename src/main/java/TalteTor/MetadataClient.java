package TalteTor;

/** The connection's settings and metadata, as the engine and its functions read them. */
public interface MetadataClient {

  ValueConverter getTimeConverter();

  String getString(String name);

  boolean getBoolean(String name, boolean defaultValue);

  QuerySource getPrimarySource();

  QuerySource getSecondarySource();

  QueryResult getLastResult();
}
