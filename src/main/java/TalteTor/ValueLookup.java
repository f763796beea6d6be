package TalteTor;

/** Where an input column's values are looked up: the table being read and the statement's criteria. */
public class ValueLookup
{
	public TableRef source;
	public TypeDescriptor table;
	public Object criteria;

	public ValueLookup(TableRef source, TypeDescriptor table, Object criteria)
	{
		this.source = source;
		this.table = table;
		this.criteria = criteria;
	}
}
