package TalteTor;

/** The value an aggregate keeps for a group; empty until the first value is taken. */
public class Record extends Value
{
	private final Options options;
	private boolean empty = true;

	public Record(Options options)
	{
		super(null);
		this.options = options;
	}

	public boolean isEmpty()
	{
		return empty;
	}

	public void setValue(Object value)
	{
		set(value);
		empty = false;
	}

	public int compare(Value other, SortOrder ordering)
	{
		int c = Value.compare(getValue(), other.getValue(), options);
		return ordering == SortOrder.Desc ? -c : c;
	}
}
