package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureGenerator;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair;
import org.junit.jupiter.api.Test;

class DirectKeySignatureTest {
	@Test
	void bouncyCastleDirectKeySignatureVerifiesAndAChangedByteFails() throws Exception {
		RSAKeyPairGenerator rsa = new RSAKeyPairGenerator();
		rsa.init(new RSAKeyGenerationParameters(BigInteger.valueOf(65537), new SecureRandom(), 2048, 80));
		PGPKeyPair pair = new BcPGPKeyPair(PGPPublicKey.RSA_GENERAL, rsa.generateKeyPair(), new Date());
		PGPSignatureGenerator generator = new PGPSignatureGenerator(new BcPGPContentSignerBuilder(PGPPublicKey.RSA_GENERAL, HashAlgorithmTags.SHA256), pair.getPublicKey());
		generator.init(PGPSignature.DIRECT_KEY, pair.getPrivateKey());
		PGPSignatureSubpacketGenerator subpackets = new PGPSignatureSubpacketGenerator();
		subpackets.setSignatureCreationTime(false, new Date());
		subpackets.setKeyFlags(false, KeyFlags.SIGN_DATA);
		generator.setHashedSubpackets(subpackets.generate());
		byte[] encoded = PGPPublicKey.addCertification(pair.getPublicKey(), generator.generateCertification(pair.getPublicKey())).getEncoded();

		PublicKeyPacket key = new PublicKeyPacket(encoded);
		new DirectKeySignature(key).verifyDirectKey(key);

		encoded[encoded.length - 1] ^= 1;
		PublicKeyPacket changed = new PublicKeyPacket(encoded);
		PgpException e = assertThrows(PgpException.class, () -> new DirectKeySignature(changed).verifyDirectKey(changed));
		assertEquals(119, e.getCode());
	}
}
