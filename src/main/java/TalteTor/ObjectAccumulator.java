package TalteTor;

/** An accumulator of kind Object, with its start value. */
public class ObjectAccumulator extends Accumulator
{
	public ObjectAccumulator(Object start)
	{
		super(start);
	}
}
