package TalteTor;

import java.util.Hashtable;
import java.util.Locale;

/** The connection's settings and metadata, as the engine and its functions read them. */
public interface MetadataClient {

  ValueConverter getTimeConverter();

  String getString(String name);

  boolean getBoolean(String name, boolean defaultValue);

  QuerySource getPrimarySource();

  QuerySource getSecondarySource();

  QueryResult getLastResult();

  Locale getLocale();

  Hashtable<String, MetadataTable> loadTables(SqlStatement statement);
}
