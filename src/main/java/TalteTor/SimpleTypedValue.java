package TalteTor;

/** A plain typed value; its type code follows the Java class of the object. */
public class SimpleTypedValue implements TypedValue
{
	private final Object value;
	private final int id;
	private final boolean unsigned;

	public SimpleTypedValue(Object value, int id, boolean unsigned)
	{
		this.value = value;
		this.id = id;
		this.unsigned = unsigned;
	}

	public boolean isNull()
	{
		return value == null;
	}

	public int getId()
	{
		return id;
	}

	public int getTypeCode()
	{
		return DataTypes.codeOf(value, unsigned);
	}

	public Object getObject()
	{
		return value;
	}
}
