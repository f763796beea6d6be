/*
 * DER value with tag 0x03 whose first content byte holds the pad-bit count; encode refuses empty
 * content or a count above 7.
 */
package TalteTor;

class ByteStringValue extends DerReader
{
	public ByteStringValue()
	{
		expectedTag = 0x03;
	}

	public ByteStringValue(byte[] b)
	{
		expectedTag = 0x03;
		content = b;
	}

	@Override
	public void encode(DerWriter w) throws SnappyException
	{
		//if length is zero or pad is > 0000 0111
		if (!(!(content == null || content.length == 0) && ((content[0] & 0xFF) <= 7))) throw new SnappyException(445, "Error encoding.");
		//bitstring
		w.write(content, expectedTag);
	}
}
