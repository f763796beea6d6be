package TalteTor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A row value: a tuple of values, possibly nested, compared item by item. */
public abstract class ValueTuple extends Value implements Iterable<Value>
{
	private final String type;
	private final Signature signature;
	private final List<Value> items = new ArrayList<Value>();
	private ValueTuple nested;
	private int depth;

	protected ValueTuple(String type, Signature signature)
	{
		super(null);
		this.type = type;
		this.signature = signature;
	}

	public void add(Value item)
	{
		items.add(item);
	}

	public Object getValue()
	{
		return items;
	}

	public ValueTuple getNested()
	{
		return nested;
	}

	public void setDepth(int depth)
	{
		this.depth = depth;
	}

	public Iterator<Value> iterator()
	{
		return items.iterator();
	}

	public int compareValues(Value other, Options options)
	{
		if (!(other instanceof ValueTuple))
			return 1;
		List<Value> o = ((ValueTuple) other).items;
		for (int i = 0; i < Math.min(items.size(), o.size()); i++)
		{
			Value a = items.get(i), b = o.get(i);
			int c = Value.compare(a == null ? null : a.getValue(), b == null ? null : b.getValue(), options);
			if (c != 0)
				return c;
		}
		return Integer.compare(items.size(), o.size());
	}

	public int hashCode()
	{
		int res = 1;
		for (Value item : items)
		{
			Object v = item == null ? null : item.getValue();
			res = 31 * res + (v == null ? 0 : v.hashCode());
		}
		return res;
	}
}
