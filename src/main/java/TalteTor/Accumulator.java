package TalteTor;

/** A running value of an aggregate, kept in a value tree. */
public abstract class Accumulator implements TypedValue
{
	private Object object;
	private int id;

	protected Accumulator(Object start)
	{
		this.object = start;
	}

	public Object getObject()
	{
		return object;
	}

	public void setObject(Object object)
	{
		this.object = object;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public boolean isNull()
	{
		return object == null;
	}

	public int getTypeCode()
	{
		return DataTypes.codeOf(object, false);
	}
}
