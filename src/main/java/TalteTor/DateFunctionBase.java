package TalteTor;

/** A date macro of a filter (such as NEXT_QUARTER) that expands to a [start, end) pair of literals. */
abstract class DateFunctionBase
{
	protected MetadataClient metadata;

	public DateFunctionBase(MetadataClient metadata)
	{
		this.metadata = metadata;
	}

	public abstract String getName();

	public abstract LiteralValue getStart();

	public abstract LiteralValue getEnd();
}
