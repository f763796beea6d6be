package TalteTor;

/** One run of a prepared statement over a query source, with its execution flag. */
public class QueryExecution
{
	private final QueryStatement statement;
	private final QuerySource source;
	private final boolean flag;

	public QueryExecution(QueryStatement statement, QuerySource source, boolean flag)
	{
		this.statement = statement;
		this.source = source;
		this.flag = flag;
	}

	public QueryStatement getStatement()
	{
		return statement;
	}

	public boolean getFlag()
	{
		return flag;
	}

	public Cursor open()
	{
		return source.createCursor();
	}
}
