package TalteTor;

/** An item with no formatter: its attributes as name=value, one a line. */
public class DefaultFunctionFormat implements FunctionFormat
{
	public String format(ConnectionContext item, String[] parameters)
	{
		StringBuilder text = new StringBuilder();
		for (String name : item.getNames())
			text.append(text.length() > 0 ? "\n" : "").append(name).append('=').append(item.getString(name));
		return text.toString();
	}
}
