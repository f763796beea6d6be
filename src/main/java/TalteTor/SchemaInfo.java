package TalteTor;

/** A schema of the metadata cache. */
public class SchemaInfo
{
	private final String catalog;
	private final String name;
	private final Object extra;

	public SchemaInfo(String catalog, String name, Object extra)
	{
		this.catalog = catalog;
		this.name = name;
		this.extra = extra;
	}

	public String getCatalog()
	{
		return catalog;
	}

	public String getName()
	{
		return name;
	}

	public Object getExtra()
	{
		return extra;
	}

	public String toString()
	{
		return name;
	}
}
