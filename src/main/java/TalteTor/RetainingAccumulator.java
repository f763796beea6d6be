package TalteTor;

/** An accumulator of kind Retaining. */
public class RetainingAccumulator extends Accumulator
{
	public RetainingAccumulator()
	{
		super(null);
	}
}
