package TalteTor;

import java.math.BigInteger;

/** INTEGER element of any size (TSTInfo serialNumber, nonce). */
class BigIntegerValue extends DerReader
{
	BigInteger value;

	public BigIntegerValue()
	{
		expectedTag = 2;
	}

	@Override
	protected void onComplete()
	{
		value = new BigInteger(content);
	}
}
