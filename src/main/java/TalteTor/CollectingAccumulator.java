package TalteTor;

/** An accumulator of kind Collecting. */
public class CollectingAccumulator extends Accumulator
{
	public CollectingAccumulator()
	{
		super(null);
	}
}
