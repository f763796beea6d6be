package TalteTor;

import java.util.Hashtable;

/** The connection: the Name=Value;Name=Value properties of the connection string, looked up without regard to case. */
public class ConnectionInfo implements ConnectionHandle
{
	private Hashtable<String, String> values = new Hashtable<String, String>();
	private Hashtable<String, Object> properties = new Hashtable<String, Object>();

	public ConnectionInfo(String connectionString)
	{
		StringBuilder part = new StringBuilder();
		char quote = 0;
		String text = connectionString == null ? "" : connectionString;
		for (int i = 0; i <= text.length(); i++)
		{
			char c = i < text.length() ? text.charAt(i) : ';';
			if (quote != 0 && c == quote)
				quote = 0;
			else if (quote == 0 && (c == '\'' || c == '"') && part.toString().trim().endsWith("="))
				quote = c;
			else if (quote == 0 && c == ';')
			{
				int eq = part.indexOf("=");
				if (eq > 0)
					setProperty(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
				part.setLength(0);
			}
			else
				part.append(c);
		}
	}

	public void setProperty(String name, String value)
	{
		values.put(name.toLowerCase(), value);
	}

	public String getProperty(String name)
	{
		return name == null ? null : values.get(name.toLowerCase());
	}

	public int getInt(String name, int defaultValue)
	{
		return StringUtils.toInt(getProperty(name), defaultValue);
	}

	public boolean getBoolean(String name, boolean defaultValue)
	{
		return StringUtils.parseBoolean(getProperty(name), defaultValue);
	}

	public Hashtable<String, String> getValues()
	{
		return values;
	}

	public Hashtable<String, Object> getProperties()
	{
		return properties;
	}

	public ConnectionHandle getHandle()
	{
		return this;
	}

	public String getCatalog()
	{
		return StringUtils.defaultIfEmpty(getProperty("Catalog"), "Office365");
	}

	public String getSchema()
	{
		return StringUtils.defaultIfEmpty(getProperty("Schema"), "Office365");
	}

	public void checkAccess(String kind, String operation)
	{
	}

	public void recordEvent(String kind, String operation)
	{
	}
}
