package TalteTor;

import java.util.List;

/** Selects one value for a group from the values an aggregate gives for its rows; NULLs are skipped. */
public abstract class SelectorBase
{
	private final AggregateFunction function;
	private final Options options;

	protected SelectorBase(AggregateFunction function, MethodInfo definingMethod, Options options)
	{
		this.function = function;
		this.options = options;
	}

	public SortOrder getOrdering()
	{
		return "MIN".equalsIgnoreCase(function.getName()) ? SortOrder.Desc : SortOrder.Asc;
	}

	protected abstract Value applyFilter(Record record, Value value) throws Exception;

	public abstract boolean isBounded();

	public Object select(List<DataRow> rows, List<Object[]> args) throws Exception
	{
		Record record = new Record(options);
		for (int i = 0; i < rows.size(); i++)
		{
			Object v = function.evaluate(rows.get(i), args.get(i));
			if (v != null)
				record = (Record) applyFilter(record, new Value(v));
		}
		return record.isEmpty() ? null : record.getValue();
	}
}
