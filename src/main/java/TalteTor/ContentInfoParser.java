/*
 * Reads and writes a DER ContentInfo: a SEQUENCE holding an object identifier followed by a [0]
 * tagged value. Decoding reads the OID first. It then compares the OID text to pick UpnReader or
 * GuidReader for the tagged value. Encoding writes both parts into a separate buffer and wraps
 * that buffer in the SEQUENCE tag.
 */
package TalteTor;

/** <code><b>ContentInfoParser</b></code>
 *
 * ASN.1:
 *
 * <font face="Courier New">
 * ContentInfo ::= SEQUENCE {
 *     <i>contentType</i>                 ContentType,
 *     <i>content</i>                     [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL }<br>
 * </font>
 */
class ContentInfoParser extends DerReader
{
	OidReader typeOid;
	TaggedReader value;
	

	/**
	 * Constructor ContentInfoParser
	 */
	public ContentInfoParser()
	{
		super();
		typeOid = new OidReader();
		// 0xa0 is the DER context-specific constructed tag [0] that wraps the content.
		value = new TaggedReader(0xa0);
		expectedTag = 0x30;	
	}

	@Override
	public void encode(DerWriter enc) throws SnappyException
	{
		DerWriter body = new DerWriter();

		typeOid.encode(body);
		value.encode(body);

		body.wrap(expectedTag);
		enc.write(body.toByteArray());
	}
	
	@Override
	protected int decodeContent(byte[] bytes, int index)
	{
		index = typeOid.read(bytes, index);
		// Stops at the current index when the OID has not been fully read, leaving the tagged
		// value undecoded.
		if(!typeOid.complete)
		{
			return index;
		}
		
		if(typeOid.value.equals("1.3.6.1.4.1.311.20.2.3"))
		{
			index = value.decodeWith(bytes, index, new UpnReader());
			if(!value.complete)
			{
				return index;
			}
		}
		else if(typeOid.value.equals("1.3.6.1.4.1.311.25.1"))
		{
			index = value.decodeWith(bytes, index, new GuidReader());
			if(!value.complete)
			{
				return index;
			}
		}
		else
		{
			// The exception is created but not raised
			SnappyException sfe = new SnappyException(224, "Unrecognized Content-Type object identifier " + typeOid.value);
		}
		
		// The end-of-contents check runs whether or not the OID was recognised.
		return readEoc(bytes, index);
	}
	
}
