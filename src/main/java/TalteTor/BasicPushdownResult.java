package TalteTor;

/** A pushdown answer: its level and, for a query, the part of the statement the data source is asked for. */
public class BasicPushdownResult implements PushdownResult
{
	private final PushdownLevel level;
	private final SqlStatement statement;

	public BasicPushdownResult(PushdownLevel level)
	{
		this(level, null);
	}

	public BasicPushdownResult(PushdownLevel level, SqlStatement statement)
	{
		this.level = level;
		this.statement = statement;
	}

	public PushdownLevel getLevel()
	{
		return level;
	}

	public SqlStatement getStatement()
	{
		return statement;
	}
}
