package TalteTor;

/** A view of the metadata cache, shown with the view icon. */
public class ViewInfo
{
	private final String catalog;
	private final String schema;
	private final String name;

	public ViewInfo(String catalog, String schema, String name)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	public String getCatalog()
	{
		return catalog;
	}

	public String getSchema()
	{
		return schema;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return name;
	}
}
