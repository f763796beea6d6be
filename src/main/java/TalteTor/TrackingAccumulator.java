package TalteTor;

/** An accumulator of kind Tracking. */
public class TrackingAccumulator extends Accumulator
{
	public TrackingAccumulator()
	{
		super(null);
	}
}
