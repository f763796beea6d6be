package TalteTor;

/** OCTET STRING element holding an object GUID. */
class GuidReader extends DerReader
{
	public GuidReader()
	{
		expectedTag = 4;
	}
}
