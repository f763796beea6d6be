package TalteTor;

/** An accumulator of kind LongStart, with its start value. */
public class LongStartAccumulator extends Accumulator
{
	public LongStartAccumulator(long start)
	{
		super(start);
	}
}
