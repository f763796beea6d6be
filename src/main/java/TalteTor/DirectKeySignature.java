package TalteTor;

class DirectKeySignature extends BaseObject implements Cloneable
{
	//The key packet whose signatures this list represents.
	private KeyPacket keyPacket;

	//The state of the signatures.
	private int state = 1;

	//Creates a new object.
	public DirectKeySignature(KeyPacket keyPacket)
	{
		this.keyPacket = keyPacket;
	}

	//Gets the key packet which owns this signature list.
	public KeyPacket getKeyPacket() { return keyPacket; }

	//Sets the state of the signature list.
	public void setState(int state) { this.state = state; }

	/* Verifies the list of direct key signatures.
	 *
	 * key   The public key packet that originally created the signatures.
	 */
	public void verifyDirectKey(PublicKeyPacket key)
	{
		//If the key hasn't already been verified (2) or invalidated (4)
		//then attempt to verify the signatures by checking against
		//the signature.
		if((state != 2) && (state != 4))
		{
			if(!keyPacket.verify(key, key))
			{
				throw new PgpException(119, "Direct Key signature is not valid.");
			}

			//Set as valid.
			state = 2;
		}
	}
}
