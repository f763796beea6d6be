package TalteTor;

/** The flow of rows read from a query source. */
public class CursorTransform implements Transform
{
	private final QuerySource source;

	public CursorTransform(QuerySource source)
	{
		this.source = source;
	}

	public QuerySource getSource()
	{
		return source;
	}
}
