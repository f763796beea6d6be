package TalteTor;

/** A value kept as its text form (a JSON or XML fragment). */
public class TextBackedValue
{
	private final String text;

	private TextBackedValue(String text)
	{
		this.text = text;
	}

	public static TextBackedValue parse(String text)
	{
		return new TextBackedValue(text);
	}

	public String toString()
	{
		return text;
	}
}
