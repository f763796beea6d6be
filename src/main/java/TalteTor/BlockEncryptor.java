package TalteTor;

import javax.crypto.spec.SecretKeySpec;

/** AES in a chaining mode of BlockCipherBase, encrypt side; each block goes through the JDK's AES. */
class BlockEncryptor extends BlockCipherBase
{
	private javax.crypto.Cipher aes;

	BlockEncryptor(byte[] key, byte[] iv, int mode, int padding, int segmentBits)
	{
		this(key, iv, mode, padding, segmentBits, false);
	}

	BlockEncryptor(byte[] key, byte[] iv, int mode, int padding, int segmentBits, boolean decrypt)
	{
		super(iv, 16, 16, mode, segmentBits, padding);
		try {
			aes = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
			aes.init(decrypt && mode != 3 && mode != 4 ? javax.crypto.Cipher.DECRYPT_MODE : javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		} catch (Exception ex) {
			throw new CryptoException(ex);
		}
		decrypting = decrypt;
		keySet = true;
		ready = true;
	}

	protected void transformBlock() throws Exception
	{
		aes.doFinal(block, 0, 16, block, 0);
	}
}
