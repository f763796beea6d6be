package TalteTor;

/** An accumulator of kind Gathering. */
public class GatheringAccumulator extends Accumulator
{
	public GatheringAccumulator()
	{
		super(null);
	}
}
