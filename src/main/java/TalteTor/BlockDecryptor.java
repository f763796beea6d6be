package TalteTor;

/** AES in a chaining mode of BlockCipherBase, decrypt side. */
class BlockDecryptor extends BlockEncryptor
{
	BlockDecryptor(byte[] key, byte[] iv, int mode, int padding, int segmentBits)
	{
		super(key, iv, mode, padding, segmentBits, true);
	}
}
