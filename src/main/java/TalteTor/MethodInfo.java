package TalteTor;

/** A column (or function) by name and SQL type. */
public class MethodInfo
{
	private final String name;
	private final int dataType;

	public MethodInfo(String name, int dataType)
	{
		this.name = name;
		this.dataType = dataType;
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
