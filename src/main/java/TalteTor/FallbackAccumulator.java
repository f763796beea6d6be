package TalteTor;

/** An accumulator of kind Fallback, with its start value. */
public class FallbackAccumulator extends Accumulator
{
	public FallbackAccumulator(Object start)
	{
		super(start);
	}
}
