package TalteTor;

/** An accumulator of kind DoubleStart, with its start value. */
public class DoubleStartAccumulator extends Accumulator
{
	public DoubleStartAccumulator(double start)
	{
		super(start);
	}
}
