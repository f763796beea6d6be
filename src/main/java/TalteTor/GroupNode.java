package TalteTor;

/** A group of an EDI schema. */
class GroupNode extends SchemaNode
{
	public GroupNode()
	{
		reset(3);
	}
}
