package TalteTor;

import java.io.IOException;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;

/** An OpenPGP public key packet read from its encoding, with the signatures that follow it. */
class PublicKeyPacket extends KeyPacket
{
	public PublicKeyPacket(byte[] encoded) throws IOException
	{
		super(new PGPPublicKeyRing(encoded, new BcKeyFingerprintCalculator()).getPublicKey());
	}
}
