package TalteTor;

/** One parameter (XML attribute) of a script keyword. */
public class KeywordParameter
{
	private String name;
	private String value;

	public KeywordParameter(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
