package TalteTor;

import java.util.Iterator;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentVerifierBuilderProvider;

/** An OpenPGP key packet with the signatures that follow it; the checks are handed on to BouncyCastle. */
class KeyPacket
{
	protected final PGPPublicKey key;

	KeyPacket(PGPPublicKey key)
	{
		this.key = key;
	}

	public boolean verify(PublicKeyPacket signer, PublicKeyPacket target)
	{
		boolean found = false;
		try
		{
			for(Iterator<PGPSignature> it = key.getSignaturesOfType(PGPSignature.DIRECT_KEY); it.hasNext();)
			{
				PGPSignature signature = it.next();
				signature.init(new BcPGPContentVerifierBuilderProvider(), signer.key);
				if(!signature.verifyCertification(target.key))
					return false;
				found = true;
			}
		}
		catch(PGPException e)
		{
			return false;
		}
		return found;
	}
}
