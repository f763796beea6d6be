package TalteTor;

/** Builds the source of a query (once, on first use) and its executions. */
public abstract class QueryFactory
{
	private final QueryDefinition definition;
	private final ExecutionContext context;
	private QuerySource source;

	protected QueryFactory(QueryDefinition definition, ExecutionContext context)
	{
		this.definition = definition;
		this.context = context;
	}

	public ExecutionContext getContext()
	{
		return context;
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
