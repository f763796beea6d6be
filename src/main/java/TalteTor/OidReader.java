package TalteTor;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/** OBJECT IDENTIFIER element; value is the dotted form. */
class OidReader extends DerReader
{
	String value;

	public OidReader()
	{
		expectedTag = 6;
	}

	@Override
	protected void onComplete()
	{
		DerWriter w = new DerWriter();
		w.write(content, 6);
		value = ASN1ObjectIdentifier.getInstance(w.toByteArray()).getId();
	}
}
