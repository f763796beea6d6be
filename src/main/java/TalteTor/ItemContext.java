package TalteTor;

import java.util.Hashtable;

/** Where connection settings are registered by alias. */
public class ItemContext
{
	private final Hashtable<String, ConnectionSettings> settings = new Hashtable<String, ConnectionSettings>();

	public void add(ConnectionSettings value)
	{
		settings.put(value.getAlias().toLowerCase(), value);
	}

	public ConnectionSettings get(String alias)
	{
		return settings.get(alias.toLowerCase());
	}
}
