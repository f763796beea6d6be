package TalteTor;

import org.bouncycastle.crypto.engines.DESEngine;

/** DES key schedule and one DES pass, on BouncyCastle's DESEngine. */
class DesKeyExpander extends DESEngine
{
	private static final DesKeyExpander engine = new DesKeyExpander();

	static void expandKey(byte[] key, int offset, int[] schedule)
	{
		System.arraycopy(engine.generateWorkingKey(true, ByteUtils.copyRange(key, offset, 8)), 0, schedule, 0, 32);
	}

	static void desBlock(int[] schedule, byte[] block)
	{
		engine.desFunc(schedule, block, 0, block, 0);
	}
}
