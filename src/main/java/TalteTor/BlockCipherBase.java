package TalteTor;

import java.util.Arrays;

/** Block cipher transform: chaining mode (1 CBC, 2 ECB, 3 OFB, 4 CFB), padding (1 none, 2 PKCS7, 3 zeros) and IV around a block hook. */
abstract class BlockCipherBase implements Cipher
{
	protected byte[] block;
	protected int mode;
	protected boolean keySet;
	protected boolean ready;
	protected boolean decrypting;
	private byte[] register;
	private int blockSize;
	private int segmentSize;
	private int padding;

	BlockCipherBase(byte[] iv, int blockSize, int ivSize, int mode, int feedbackBits, int padding)
	{
		this.blockSize = blockSize;
		this.register = iv == null ? new byte[ivSize] : Arrays.copyOf(iv, ivSize);
		this.block = new byte[blockSize];
		this.mode = mode;
		this.segmentSize = feedbackBits <= 0 || feedbackBits / 8 > blockSize ? blockSize : feedbackBits / 8;
		this.padding = padding;
	}

	protected abstract void transformBlock() throws Exception;

	public byte[] transformFinalBlock(byte[] data, int offset, int length) throws CryptoException
	{
		if (!keySet || !ready)
			throw new CryptoException(1, "The cipher has no key.");
		int step = mode == 3 || mode == 4 ? segmentSize : blockSize;
		byte[] in = decrypting ? ByteUtils.copyRange(data, offset, length) : pad(data, offset, length, step);
		if (in.length % step != 0)
			throw new CryptoException(2, "The input is not a whole number of blocks.");
		byte[] out = new byte[in.length];
		try {
			for (int pos = 0; pos < in.length; pos += step) {
				if (mode == 1 || mode == 2) {
					for (int i = 0; i < blockSize; i++)
						block[i] = (byte) (mode == 1 && !decrypting ? in[pos + i] ^ register[i] : in[pos + i]);
					transformBlock();
					for (int i = 0; i < blockSize; i++)
						out[pos + i] = (byte) (mode == 1 && decrypting ? block[i] ^ register[i] : block[i]);
					if (mode == 1)
						System.arraycopy(decrypting ? in : out, pos, register, 0, blockSize);
				} else if (mode == 3 || mode == 4) {
					System.arraycopy(register, 0, block, 0, blockSize);
					transformBlock();
					for (int i = 0; i < step; i++)
						out[pos + i] = (byte) (in[pos + i] ^ block[i]);
					System.arraycopy(register, step, register, 0, blockSize - step);
					System.arraycopy(mode == 3 ? block : decrypting ? in : out, mode == 3 ? 0 : pos, register, blockSize - step, step);
				} else {
					throw new CryptoException(3, "Unsupported cipher mode: " + mode);
				}
			}
		} catch (CryptoException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new CryptoException(ex);
		}
		return decrypting ? unpad(out) : out;
	}

	private byte[] pad(byte[] data, int offset, int length, int step)
	{
		int n = step - length % step;
		if (padding == 1 || (padding == 3 && n == step))
			n = 0;
		byte[] in = Arrays.copyOf(ByteUtils.copyRange(data, offset, length), length + n);
		if (padding == 2)
			Arrays.fill(in, length, in.length, (byte) n);
		return in;
	}

	private byte[] unpad(byte[] out)
	{
		if (padding != 2)
			return out;
		int n = out.length == 0 ? 0 : out[out.length - 1] & 0xFF;
		if (n < 1 || n > out.length)
			throw new CryptoException(4, "Padding is invalid.");
		return ByteUtils.copyRange(out, 0, out.length - n);
	}
}
