package TalteTor;

import java.util.ArrayList;
import java.util.List;

/** A value node holding its child values. */
public class SimpleNode implements ValueNode
{
	private final int id;
	private int flags;
	private final List<TypedValue> children;

	public SimpleNode(int id, int size)
	{
		this.id = id;
		this.children = new ArrayList<TypedValue>(size);
	}

	public int getNodeId()
	{
		return id;
	}

	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public int size()
	{
		return children.size();
	}

	public TypedValue getChildValue(int i)
	{
		return children.get(i);
	}

	public void addChildValue(TypedValue value)
	{
		children.add(value);
	}
}
