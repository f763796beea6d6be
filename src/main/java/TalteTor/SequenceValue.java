package TalteTor;

/** SEQUENCE element read whole (TSTInfo messageImprint, accuracy). */
class SequenceValue extends DerReader
{
	public SequenceValue()
	{
		expectedTag = 48;
	}
}
