package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.TEAEngine;
import org.bouncycastle.crypto.engines.XTEAEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

class CipherTest
{
	private static final byte[] MESSAGE = "Now is the time for all good men".getBytes();

	@Test
	void xxteaOfZerosGivesTheReferenceBlockAndDecrypts()
	{
		byte[] out = new KeyedCipher(new byte[16], null, 2, 0, 8, 1).transformFinalBlock(new byte[8], 0, 8);
		assertEquals("053704ab575d8c80", Hex.toHexString(out));
		int[] key = new int[4];
		Xxtea.bytesToInts(new byte[16], key);
		Xxtea.decrypt(out, key);
		assertArrayEquals(new byte[8], out);
	}

	@Test
	void teaAndXteaMatchBouncyCastleInCbcAndDecrypt() throws Exception
	{
		byte[] key = Hex.decode("0123456789abcdeffedcba9876543210");
		byte[] iv = Hex.decode("0001020304050607");
		assertEquals("41ea3a0a94baa940", Hex.toHexString(new BlockCipherMode(new byte[16], null, 2, 0, 32, 0, 1).transformFinalBlock(new byte[8], 0, 8)));
		for (int variant = 0; variant < 2; variant++) {
			byte[] enc = new BlockCipherMode(key, iv, 1, 0, 32, variant, 2).transformFinalBlock(MESSAGE, 0, 20);
			BlockCipher engine = variant == 0 ? new TEAEngine() : new XTEAEngine();
			PaddedBufferedBlockCipher bc = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(engine));
			bc.init(true, new ParametersWithIV(new KeyParameter(key), iv));
			byte[] expected = new byte[bc.getOutputSize(20)];
			bc.doFinal(expected, bc.processBytes(MESSAGE, 0, 20, expected, 0));
			assertArrayEquals(expected, enc);
			assertArrayEquals(Arrays.copyOf(MESSAGE, 20), new CipherEngine(key, iv, 1, 0, 32, variant, 2).transformFinalBlock(enc, 0, enc.length));
			byte[] cfb = new BlockCipherMode(key, iv, 4, 8, 32, variant, 1).transformFinalBlock(MESSAGE, 0, 13);
			assertArrayEquals(Arrays.copyOf(MESSAGE, 13), new CipherEngine(key, iv, 4, 8, 32, variant, 1).transformFinalBlock(cfb, 0, 13));
		}
		byte[] bad = new BlockCipherMode(key, iv, 1, 0, 32, 0, 1).transformFinalBlock(MESSAGE, 0, 16);
		assertThrows(CryptoException.class, () -> new CipherEngine(key, iv, 1, 0, 32, 0, 2).transformFinalBlock(bad, 0, 16));
	}

	@Test
	void tripleDesMatchesTheJdk() throws Exception
	{
		byte[] key = Hex.decode("0123456789abcdef23456789abcdef01456789abcdef0123");
		byte[] iv = Hex.decode("1234567890abcdef");
		javax.crypto.Cipher jdk = javax.crypto.Cipher.getInstance("DESede/CBC/NoPadding");
		jdk.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
		assertArrayEquals(jdk.doFinal(MESSAGE), new TripleDesCipher(key, iv, 1, 0, 1).transformFinalBlock(MESSAGE, 0, MESSAGE.length));
		byte[] twoKey = Arrays.copyOf(key, 16);
		System.arraycopy(key, 0, key, 16, 8);
		assertArrayEquals(new TripleDesCipher(key, iv, 2, 0, 1).transformFinalBlock(MESSAGE, 0, 8), new TripleDesCipher(twoKey, iv, 2, 0, 1).transformFinalBlock(MESSAGE, 0, 8));
	}

	@Test
	void blockCipherConfigMatchesJdkAesAndGcmRejectsAChangedByte() throws Exception
	{
		BlockCipherConfig config = new BlockCipherConfig();
		config.generateKey();
		config.generateIv();
		assertEquals(32, config.key.length);
		config.padding = 2;
		Cipher enc = config.createEncryptor(config.key, config.iv);
		javax.crypto.Cipher jdk = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
		jdk.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(config.key, "AES"), new IvParameterSpec(config.iv));
		byte[] sealed = enc.transformFinalBlock(MESSAGE, 0, 21);
		assertArrayEquals(jdk.doFinal(MESSAGE, 0, 21), sealed);
		assertArrayEquals(Arrays.copyOf(MESSAGE, 21), config.createDecryptor(config.key, config.iv).transformFinalBlock(sealed, 0, sealed.length));
		assertThrows(CryptoException.class, () -> config.setKey(new byte[20]));

		config.mode = 7;
		byte[] gcm = config.createEncryptor(config.key, null).transformFinalBlock(MESSAGE, 0, MESSAGE.length);
		assertArrayEquals(MESSAGE, config.createDecryptor(config.key, null).transformFinalBlock(gcm, 0, gcm.length));
		gcm[20] ^= 1;
		assertThrows(CryptoException.class, () -> config.createDecryptor(config.key, null).transformFinalBlock(gcm, 0, gcm.length));
	}

	@Test
	void algorithmOidsNameTheHashAndSizes() throws Exception
	{
		String hash = AlgorithmOids.hashFromOid("2.16.840.1.101.3.4.2.1");
		assertEquals("sha256", hash);
		assertEquals(32, MessageDigest.getInstance(hash).getDigestLength());
		assertEquals("2.16.840.1.101.3.4.2.1", AlgorithmOids.oidFromHash("SHA-256"));
		assertEquals(256, AlgorithmOids.keySizeFromOid("2.16.840.1.101.3.4.1.42"));
		assertEquals("", AlgorithmOids.tryHashFromOid("1.2.3"));
		assertEquals(508, assertThrows(SnappyException.class, () -> AlgorithmOids.hashFromOid("1.2.3")).getCode());
	}
}
