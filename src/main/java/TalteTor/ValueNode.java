package TalteTor;

/** A node of child values in the engine's value trees. */
public interface ValueNode
{
	int getNodeId();

	int getFlags();

	int size();

	TypedValue getChildValue(int i);
}
