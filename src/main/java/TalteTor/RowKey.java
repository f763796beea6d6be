package TalteTor;

import java.util.Arrays;

/** The key of a pending row: its key column values. */
public class RowKey
{
	private final Object[] values;

	public RowKey(Object... values)
	{
		this.values = values;
	}

	public boolean equals(Object o)
	{
		return o instanceof RowKey && Arrays.equals(values, ((RowKey) o).values);
	}

	public int hashCode()
	{
		return Arrays.hashCode(values);
	}
}
