package TalteTor;

/** A feed with no formatter: each item as DefaultFunctionFormat writes it, one after the other. */
public class DefaultFeedFormat implements FeedFormat
{
	public String formatFirst(ConnectionContext item, String[] parameters)
	{
		return new DefaultFunctionFormat().format(item, parameters);
	}

	public String formatNext(ConnectionContext item)
	{
		return "\n" + formatFirst(item, null);
	}

	public String formatEnd()
	{
		return "";
	}
}
