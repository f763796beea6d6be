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
	TaggedReader content2;
	

	/**
	 * Constructor ContentInfoParser
	 */
	public ContentInfoParser()
	{
		super();
		typeOid = new OidReader();
		content2 = new TaggedReader(0xa0);
		expectedTag = 0x30;	
	}

	@Override
	public void encode(DerWriter enc) throws SnappyException
	{
		DerWriter enc2 = new DerWriter();

		typeOid.encode(enc2);
		content2.encode(enc2);

		enc2.wrap(expectedTag);
		enc.write(enc2.toByteArray());
	}
	
	@Override
	protected int decodeContent(byte[] bytes, int index)
	{
		index = typeOid.read(bytes, index);
		if(!typeOid.complete)
		{
			return index;
		}
		
		Object simpleDer = null;
		if(typeOid.value.equals("1.3.6.1.4.1.311.20.2.3"))
		{
			index = content2.decodeWith(bytes, index, new UpnReader());
			if(!content2.complete)
			{
				return index;
			}
		}
		else if(typeOid.value.equals("1.3.6.1.4.1.311.25.1"))
		{
			index = content2.decodeWith(bytes, index, new GuidReader());
			if(!content2.complete)
			{
				return index;
			}
		}
		else
		{
			// The exception is created but not raised
			SnappyException sfe = new SnappyException(224, "Unrecognized Content-Type object identifier " + typeOid.value);
		}
		
		return readEoc(bytes, index);
	}
	
}
