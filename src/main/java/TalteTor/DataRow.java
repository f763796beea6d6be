package TalteTor;

/** A row of the engine: its id and its column values. */
public class DataRow implements Sequence
{
	private final int id;
	private final Object[] values;

	public DataRow(int id, Object[] values)
	{
		this.id = id;
		this.values = values;
	}

	public int getId()
	{
		return id;
	}

	public Object get(int column)
	{
		return values[column];
	}

	public int size()
	{
		return values.length;
	}
}
