package TalteTor;

/** Legal sizes in bits: minBits to maxBits in steps of stepBits. */
class KeyParams
{
	int minBits;
	int maxBits;
	int stepBits;

	KeyParams(int minBits, int maxBits, int stepBits)
	{
		this.minBits = minBits;
		this.maxBits = maxBits;
		this.stepBits = stepBits;
	}

	boolean allows(int bits)
	{
		return bits >= minBits && bits <= maxBits && (stepBits == 0 ? bits == minBits : (bits - minBits) % stepBits == 0);
	}
}
