package TalteTor;

/** A segment of an EDI schema. */
class SegmentNode extends SchemaNode
{
	public SegmentNode()
	{
		reset(1);
	}
}
