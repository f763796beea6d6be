package TalteTor;

/** The answer of the pushdown planner: how much the data source does, and the statement it is asked for. */
public interface PushdownResult
{
	PushdownLevel getLevel();

	SqlStatement getStatement();
}
