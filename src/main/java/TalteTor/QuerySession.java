package TalteTor;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;

/** A connection's session with the engine: its settings, local tables, functions and last result. */
public class QuerySession implements MetadataClient
{
	private final Hashtable<String, String> settings;
	private final Hashtable<String, DataBlock> tables = new Hashtable<String, DataBlock>();
	private final MethodResolver resolver = new MethodResolver();
	private final ValueConverter converter = new ValueConverter();
	private RowSetOptions rowSetOptions = RowSetOptions.DEFAULT;
	private QueryResult lastResult;
	private QuerySource primarySource;
	private QuerySource secondarySource;

	public QuerySession(Hashtable<String, String> settings)
	{
		this.settings = settings;
	}

	public DataBlock getTable(String name)
	{
		return name == null ? null : tables.get(name.toLowerCase());
	}

	public void putTable(String name, DataBlock table)
	{
		tables.put(name.toLowerCase(), table);
	}

	public MethodResolver getResolver()
	{
		return resolver;
	}

	public RowSetOptions getRowSetOptions()
	{
		return rowSetOptions;
	}

	public void setRowSetOptions(RowSetOptions options)
	{
		this.rowSetOptions = options;
	}

	public boolean isCompatible(MethodInfo method, Object[] left, Object[] right)
	{
		return Arrays.toString(left).equals(Arrays.toString(right));
	}

	public ValueConverter getTimeConverter()
	{
		return converter;
	}

	public String getString(String name)
	{
		for (String key : settings.keySet())
			if (key.equalsIgnoreCase(name))
				return settings.get(key);
		return null;
	}

	public boolean getBoolean(String name, boolean defaultValue)
	{
		String v = getString(name);
		return v == null ? defaultValue : "true".equalsIgnoreCase(v.trim());
	}

	public QuerySource getPrimarySource()
	{
		return primarySource;
	}

	public QuerySource getSecondarySource()
	{
		return secondarySource;
	}

	public void setSources(QuerySource primary, QuerySource secondary)
	{
		this.primarySource = primary;
		this.secondarySource = secondary;
	}

	public QueryResult getLastResult()
	{
		return lastResult;
	}

	public void setLastResult(QueryResult result)
	{
		this.lastResult = result;
	}

	public Locale getLocale()
	{
		String tag = getString("Locale");
		return tag == null ? ValueData.DEFAULT : Locale.forLanguageTag(tag.trim().replace('_', '-'));
	}

	public Hashtable<String, MetadataTable> loadTables(SqlStatement statement)
	{
		Hashtable<String, MetadataTable> result = new Hashtable<String, MetadataTable>();
		DataBlock table = getTable(statement.getName());
		if (table != null)
		{
			MethodInfo[] columns = table.getColumns();
			ColumnDef[] defs = new ColumnDef[columns.length];
			for (int i = 0; i < columns.length; i++)
				defs[i] = new ColumnDef(statement.getName(), columns[i].getName(), null, columns[i].getDataType());
			result.put(statement.getName().toLowerCase(), new MetadataTable(defs));
		}
		return result;
	}
}
