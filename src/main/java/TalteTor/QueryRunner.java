/*
 * Runs one query: execute prepares a statement from the context and runs it in the session, and
 * keeps both so that close can release them.
 */
package TalteTor;

public class QueryRunner {

	private final QueryContext query;
	private final QuerySession session;
	private QueryStatement statement;
	private ResultTable resultSet;

	public QueryRunner(QueryContext query, QuerySession session) {
		this.query = query;
		this.session = session;
	}

	public ResultTable execute(Executor executor) throws Exception {
		statement = executor.prepare(new StatementRequest(query, 1));
		resultSet = executor.execute(statement, this.session, 0);
		return resultSet;
	}

	public void close() {
		// The result set closes before the statement, and errors are ignored so that both get a
		// close attempt; before execute, nothing is closed.
		if (resultSet != null)
			try {
				resultSet.close();
			} catch (Exception ex) {
				// Swallowed.
			}
		if (statement != null)
			try {
				statement.close();
			} catch (Exception ex) {
				// Swallowed.
			}
	}
}
