package TalteTor;

/** TEA (variant 0) and XTEA (variant 1) on one 8-byte block of big-endian words. */
class BlockTransform
{
	private static final int DELTA = 0x9E3779B9;

	static void loadKey(byte[] key, int[] words)
	{
		for (int i = 0; i < 4; i++)
			words[i] = readInt(key, i * 4);
	}

	static void transformForward(byte[] block, int[] k, int rounds, int variant)
	{
		int v0 = readInt(block, 0), v1 = readInt(block, 4), sum = 0;
		for (int i = 0; i < rounds; i++) {
			if (variant == 1) {
				v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
				sum += DELTA;
				v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
			} else {
				sum += DELTA;
				v0 += ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
				v1 += ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
			}
		}
		writeInt(v0, block, 0);
		writeInt(v1, block, 4);
	}

	static void transformReverse(byte[] block, int[] k, int rounds, int variant)
	{
		int v0 = readInt(block, 0), v1 = readInt(block, 4), sum = DELTA * rounds;
		for (int i = 0; i < rounds; i++) {
			if (variant == 1) {
				v1 -= (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
				sum -= DELTA;
				v0 -= (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
			} else {
				v1 -= ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
				v0 -= ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
				sum -= DELTA;
			}
		}
		writeInt(v0, block, 0);
		writeInt(v1, block, 4);
	}

	private static int readInt(byte[] b, int pos)
	{
		return (b[pos] & 0xFF) << 24 | (b[pos + 1] & 0xFF) << 16 | (b[pos + 2] & 0xFF) << 8 | (b[pos + 3] & 0xFF);
	}

	private static void writeInt(int v, byte[] b, int pos)
	{
		b[pos] = (byte) (v >>> 24);
		b[pos + 1] = (byte) (v >>> 16);
		b[pos + 2] = (byte) (v >>> 8);
		b[pos + 3] = (byte) v;
	}
}
