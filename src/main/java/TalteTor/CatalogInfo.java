package TalteTor;

/** A catalog of the metadata cache. */
public class CatalogInfo
{
	private final String name;
	private final Object extra;

	public CatalogInfo(String name, Object extra)
	{
		this.name = name;
		this.extra = extra;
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
