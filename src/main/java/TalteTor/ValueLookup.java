package TalteTor;

/** Where an input column's values are looked up: the table being read and the statement's criteria. */
public class ValueLookup
{
	public TableRef source;
	public SqlStatement table;
	public Object criteria;

	public ValueLookup(TableRef source, SqlStatement table, Object criteria)
	{
		this.source = source;
		this.table = table;
		this.criteria = criteria;
	}
}
