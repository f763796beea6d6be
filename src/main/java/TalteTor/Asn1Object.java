package TalteTor;

/** A finished DER encoding, as DerWriter.build gives it. */
class Asn1Object
{
	byte[] encoded;
}
