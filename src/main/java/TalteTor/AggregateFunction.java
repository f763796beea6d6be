package TalteTor;

import java.util.List;

/** An aggregate function: evaluate gives a row's value, a selector keeps the group's result. */
public abstract class AggregateFunction
{
	private final String name;
	private final int type;
	private final boolean distinct;

	protected AggregateFunction(String name, int type, boolean distinct)
	{
		this.name = name;
		this.type = type;
		this.distinct = distinct;
	}

	public String getName()
	{
		return name;
	}

	public int getType()
	{
		return type;
	}

	public boolean isDistinct()
	{
		return distinct;
	}

	public abstract Object evaluate(DataRow row, Object[] args) throws Exception;

	public Object aggregate(List<DataRow> rows, List<Object[]> args, Options options) throws Exception
	{
		SelectorBase selector = new BoundedSelector(this, new MethodInfo(name, type), options);
		return selector.select(rows, args);
	}
}
