package TalteTor;

/** A log message of the engine. */
public class LogMessage
{
	private final String text;

	public LogMessage(String text)
	{
		this.text = text;
	}

	public String toString()
	{
		return text;
	}
}
