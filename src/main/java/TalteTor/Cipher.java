package TalteTor;

/** An encrypt or decrypt transform made by a cipher config. */
interface Cipher
{
	byte[] transformFinalBlock(byte[] data, int offset, int length) throws CryptoException;
}
