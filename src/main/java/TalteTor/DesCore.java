package TalteTor;

/** Triple DES (encrypt, decrypt, encrypt) of one 8-byte block with three encryption schedules. */
class DesCore
{
	static void tripleDes(byte[] block, int[] k1, int[] k2, int[] k3)
	{
		int[] reverse = new int[32];
		for (int i = 0; i < 32; i += 2) {
			reverse[i] = k2[30 - i];
			reverse[i + 1] = k2[31 - i];
		}
		DesKeyExpander.desBlock(k1, block);
		DesKeyExpander.desBlock(reverse, block);
		DesKeyExpander.desBlock(k3, block);
	}
}
