package TalteTor;

/** A column (or function) by name and SQL type. */
public class MethodInfo
{
	private final String name;
	private final int dataType;
	private ResultRow properties = new ResultRow();

	public MethodInfo(String name, int dataType)
	{
		this.name = name;
		this.dataType = dataType;
	}

	public MethodInfo(String name, int dataType, ResultRow properties)
	{
		this(name, dataType);
		this.properties = properties;
	}

	public String getProperty(String name)
	{
		return properties.getString(name);
	}

	public boolean isRequired()
	{
		return StringUtils.toBoolean(getProperty("iskey"), false);
	}

	public String getName()
	{
		return name;
	}

	public int getDataType()
	{
		return dataType;
	}
}
