package TalteTor;

/** A table of the catalog as sys_tables lists it: its name, its entity type and its other: attributes. */
public class PagingInfo
{
	private final ResultRow row;

	public PagingInfo(ResultRow row)
	{
		this.row = row;
	}

	public String getName()
	{
		return row.getString("TableName");
	}

	public String getAttribute(String name)
	{
		return row.getString(name);
	}

	public String getValue(String name)
	{
		return StringUtils.defaultIfEmpty(row.getString("other:" + name), "");
	}

	public String getDefaultVersion()
	{
		return EndpointRegistry.getApiVersion("GET", getName());
	}
}
