/*
 * Holds a DER INTEGER (tag 2) as an int, decoding at most four content bytes.
 */
package TalteTor;

class IntegerValue extends DerReader
{
	int value;

	public IntegerValue()
	{
		expectedTag = 2;
	}

	@Override
	public void encode(DerWriter w) throws SnappyException
	{
		w.writeInt(value, expectedTag);
	}

	@Override
	protected void onComplete()
	{
		if(length > 4)
			throw new SnappyException(446, "Error decoding.");
		
		// Seeding -1 sign-extends, so FF 7F decodes to -129.
		value = (content[0] & 0x80) == 0 ? 0 : -1;
		for(int i = 0; i < length; i++)
			value = value << 8 | (content[i] & 0xFF);
	}
}
