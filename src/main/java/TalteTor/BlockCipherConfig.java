/*
 * Configures a block cipher with 256-bit keys and 128-bit blocks, generates random keys and IVs of
 * those sizes, and builds encryptors or decryptors from the stored mode, padding and segment size.
 */
package TalteTor;

public class BlockCipherConfig extends CipherConfigBase {
	public BlockCipherConfig() {
		keyParams = new KeyParams[] { new KeyParams(128, 256, 64) };
		ivParams = new KeyParams[] { new KeyParams(128, 128, 0) };
		blockSize = 128;
		segmentBits = 128;
		keySize = 256;
		mode = 1;
		padding = 1;
	}

	@Override
	public void generateKey() throws CryptoException {
		// 256 bits / 8 gives a 32-byte random key.
		setKey(RandomUtil.randomBytes(keySize / 8));
	}

	@Override
	public void generateIv() throws CryptoException {
		// The IV has the block length, 128 / 8 = 16 bytes.
		setIv(RandomUtil.randomBytes(blockSize / 8));
	}

	@Override
	public Cipher createDecryptor(byte[] key, byte[] iv) throws CryptoException {
		// Mode 7 builds an AeadCipher that receives no IV; every other mode passes the IV, padding
		// and segment bits on.
		if (mode == 7)
			return new AeadCipher(key, false);
		return new BlockDecryptor(key, iv, mode, padding, segmentBits);
	}

	@Override
	public Cipher createEncryptor(byte[] key, byte[] iv) throws CryptoException {
		if (mode == 7)
			return new AeadCipher(key, true);
		return new BlockEncryptor(key, iv, mode, padding, segmentBits);
	}
}
