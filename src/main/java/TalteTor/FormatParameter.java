package TalteTor;

/** A parameter of a script formatter: a quoted or plain literal. */
public class FormatParameter
{
	private String text;

	public FormatParameter(String text)
	{
		this.text = text;
	}

	public String evaluate(FormatSettings settings)
	{
		return StringUtils.unquote(text.trim());
	}

	@Override
	public String toString()
	{
		return text;
	}
}
