package TalteTor;

/** Settings of a symmetric algorithm: legal key and IV sizes, the key and IV, mode and padding. */
public abstract class CipherConfigBase
{
	KeyParams[] keyParams;
	KeyParams[] ivParams;
	int blockSize;
	int segmentBits;
	int keySize;
	int mode;
	int padding;
	byte[] key;
	byte[] iv;

	public void setKey(byte[] key) throws CryptoException
	{
		if (!allowed(keyParams, key.length * 8))
			throw new CryptoException(5, "Invalid key size: " + key.length * 8 + " bits.");
		this.key = key;
		this.keySize = key.length * 8;
	}

	public void setIv(byte[] iv) throws CryptoException
	{
		if (!allowed(ivParams, iv.length * 8))
			throw new CryptoException(6, "Invalid IV size: " + iv.length * 8 + " bits.");
		this.iv = iv;
	}

	private static boolean allowed(KeyParams[] sizes, int bits)
	{
		for (int i = 0; i < sizes.length; i++)
			if (sizes[i].allows(bits))
				return true;
		return false;
	}

	public abstract void generateKey() throws CryptoException;

	public abstract void generateIv() throws CryptoException;

	public abstract Cipher createEncryptor(byte[] key, byte[] iv) throws CryptoException;

	public abstract Cipher createDecryptor(byte[] key, byte[] iv) throws CryptoException;
}
