package TalteTor;

import java.util.ArrayList;
import java.util.List;

/** The engine's value tree: a row of values or of accumulators. */
public class AccumulatorTree implements MutableValueTree
{
	private final int id;
	private final boolean flag;
	private final int[] first;
	private final int[] second;
	private final List<TypedValue> values = new ArrayList<TypedValue>();

	public AccumulatorTree(int id, boolean flag, int[] first, int[] second)
	{
		this.id = id;
		this.flag = flag;
		this.first = first;
		this.second = second;
	}

	public int getTreeId()
	{
		return id;
	}

	public boolean hasTreeFlag()
	{
		return flag;
	}

	public int[] getFirstIndexes()
	{
		return first;
	}

	public int[] getSecondIndexes()
	{
		return second;
	}

	public int size()
	{
		return values.size();
	}

	public TypedValue getValue(int i)
	{
		return values.get(i);
	}

	public void appendValue(TypedValue value)
	{
		values.add(value);
	}
}
