package TalteTor;

/** An accumulator of kind Recording. */
public class RecordingAccumulator extends Accumulator
{
	public RecordingAccumulator()
	{
		super(null);
	}
}
