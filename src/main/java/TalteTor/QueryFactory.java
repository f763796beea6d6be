package TalteTor;

/** Builds the source of a query (once, on first use) and its executions. */
public abstract class QueryFactory
{
	private final QueryDefinition definition;
	private final FunctionCall call;
	private QuerySource source;

	protected QueryFactory(QueryDefinition definition, FunctionCall call)
	{
		this.definition = definition;
		this.call = call;
	}

	public FunctionCall getCall()
	{
		return call;
	}

	public QuerySource getSource() throws Exception
	{
		if (source == null)
			source = createSource(definition);
		return source;
	}

	public QueryExecution execute(QueryStatement statement, boolean flag) throws Exception
	{
		return createExecution(statement, definition, flag);
	}

	protected abstract QuerySource createSource(QueryDefinition definition) throws Exception;

	protected QueryExecution createExecution(QueryStatement statement, QueryDefinition definition, boolean flag) throws Exception
	{
		return new QueryExecution(statement, getSource(), flag);
	}
}
