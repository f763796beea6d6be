package TalteTor;

/** A loop of an EDI schema. */
class LoopNode extends SchemaNode
{
	public LoopNode()
	{
		reset(2);
	}
}
