/*
 * DER reader and writer for ASN.1 NULL (tag 5), which carries no content octets.
 */
package TalteTor;

class NullType  extends DerReader
{
	public NullType() {
		 this.expectedTag = 5;
	}

	@Override
	public void encode(DerWriter aEncoder) throws SnappyException {
		aEncoder.writeEmpty(expectedTag);//asn1_tag_null
	}

	@Override
	protected int decodeContent( final byte[] aBuffer, final int aOffset) {
		if (length != 0)	{// a NULL value has no content octets
			throw new SnappyException(446, "Error decoding: malformed NULL.");
		}
		// Nothing is consumed, so the offset comes back unchanged.
		return aOffset;
	}
}
