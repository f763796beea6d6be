package TalteTor;

/** What a query source is built from: the table it reads. */
public class QueryDefinition
{
	private final TableRef table;

	public QueryDefinition(TableRef table)
	{
		this.table = table;
	}

	public TableRef getTable()
	{
		return table;
	}
}
