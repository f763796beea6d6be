package TalteTor;

import java.nio.charset.StandardCharsets;

/** GeneralizedTime element (TSTInfo genTime); value is its text. */
class AttributesValue extends DerReader
{
	String value;

	public AttributesValue()
	{
		expectedTag = 24;
	}

	@Override
	protected void onComplete()
	{
		value = new String(content, StandardCharsets.US_ASCII);
	}
}
