package TalteTor;

/** An accumulator of kind Keeping. */
public class KeepingAccumulator extends Accumulator
{
	public KeepingAccumulator()
	{
		super(null);
	}
}
