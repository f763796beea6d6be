package TalteTor;

/** The value of [attr] with no formatter: its values, comma-separated. */
public class DefaultValueFormat implements ValueFormat
{
	public String format(String[] values, String[] parameters)
	{
		StringBuilder text = new StringBuilder();
		for (String value : values)
			if (value != null)
				text.append(text.length() > 0 ? "," : "").append(value);
		return text.toString();
	}
}
