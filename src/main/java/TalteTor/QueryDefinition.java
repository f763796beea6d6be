package TalteTor;

/** What a query source is built from: the table it reads. */
public class QueryDefinition
{
	private final MethodRef table;

	public QueryDefinition(MethodRef table)
	{
		this.table = table;
	}

	public MethodRef getTable()
	{
		return table;
	}
}
