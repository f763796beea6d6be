package TalteTor;

/** A statement with its parameters, as the engine runs it in a session. */
public class QueryConnection
{
	private final QueryContext query;
	private final ParameterList parameters;
	private final ColumnSet columns = new ColumnSet();
	private Object configuration;

	public QueryConnection(QueryContext query, ParameterList parameters)
	{
		this.query = query;
		this.parameters = parameters;
	}

	public QueryContext getQuery()
	{
		return query;
	}

	public ParameterList getParameters()
	{
		return parameters;
	}

	public ColumnSet getColumns()
	{
		return columns;
	}

	public TableRef getTable()
	{
		return query.getStatement().getTable();
	}

	public Object getConfiguration()
	{
		return configuration;
	}

	public void setConfiguration(Object configuration)
	{
		this.configuration = configuration;
	}
}
