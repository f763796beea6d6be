package TalteTor;

import java.nio.charset.StandardCharsets;

/** GeneralizedTime element (TSTInfo genTime); value is its text. */
class GeneralizedTimeValue extends DerReader
{
	String value;

	public GeneralizedTimeValue()
	{
		expectedTag = 24;
	}

	@Override
	protected void onComplete()
	{
		value = new String(content, StandardCharsets.US_ASCII);
	}
}
