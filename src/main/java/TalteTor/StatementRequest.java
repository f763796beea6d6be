package TalteTor;

/** A request to prepare a statement, with the number of times it will run. */
public class StatementRequest
{
	private final QueryContext query;
	private final int executions;

	public StatementRequest(QueryContext query, int executions)
	{
		this.query = query;
		this.executions = executions;
	}

	public QueryContext getQuery()
	{
		return query;
	}

	public int getExecutions()
	{
		return executions;
	}
}
