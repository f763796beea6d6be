package TalteTor;

/** A stored procedure or function of the metadata cache. */
public class RoutineInfo
{
	private final String catalog;
	private final String schema;
	private final String name;
	private final String type;
	private final boolean hidden;
	private final String description;
	private final Object extra;

	public RoutineInfo(String catalog, String schema, String name, String type, boolean hidden, String description, Object extra)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.type = type;
		this.hidden = hidden;
		this.description = description;
		this.extra = extra;
	}

	public RoutineInfo(String catalog, String schema, String name, String type, String description, Object extra)
	{
		this(catalog, schema, name, type, false, description, extra);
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

	public String getType()
	{
		return type;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public String getDescription()
	{
		return description;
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
