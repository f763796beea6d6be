package TalteTor;

/** UTF8String element holding a user principal name. */
class UpnReader extends DerReader
{
	public UpnReader()
	{
		expectedTag = 12;
	}
}
