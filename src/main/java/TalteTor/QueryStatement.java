package TalteTor;

/** A prepared statement: its statement and parameters, until it is closed. */
public class QueryStatement
{
	private QueryConnection connection;

	public QueryStatement(QueryConnection connection)
	{
		this.connection = connection;
	}

	public QueryConnection getConnection() throws Exception
	{
		if (connection == null)
			throw ErrorFactory.create(new ErrorDetails(ErrorScope.STMT, "Statement is closed"));
		return connection;
	}

	public void close()
	{
		connection = null;
	}
}
