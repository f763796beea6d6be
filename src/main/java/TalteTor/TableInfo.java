package TalteTor;

/** A table or view of the metadata cache. */
public class TableInfo implements CatalogEntry
{
	private final String catalog;
	private final String schema;
	private final String name;
	private final String type;
	private final String properties;
	private final String remark;
	private final boolean hidden;
	private final Object extra;

	public TableInfo(String catalog, String schema, String name, String type, String properties, String remark, boolean hidden, Object extra)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.type = type;
		this.properties = properties;
		this.remark = remark;
		this.hidden = hidden;
		this.extra = extra;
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

	public String getProperties()
	{
		return properties;
	}

	public String getRemark()
	{
		return remark;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public Object getExtra()
	{
		return extra;
	}

	public String getCatalogName()
	{
		return catalog;
	}

	public String getSchemaName()
	{
		return schema;
	}

	public String getTableName()
	{
		return name;
	}

	public String getColumnName()
	{
		return null;
	}

	public String toString()
	{
		return name;
	}
}
