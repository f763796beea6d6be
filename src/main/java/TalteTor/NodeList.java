package TalteTor;

import java.util.ArrayList;
import java.util.List;

/** A list of statements with the entity that owns it. */
public class NodeList
{
	private final List<TypeDescriptor> children = new ArrayList<TypeDescriptor>();
	private EntityInfo owner;

	public List<TypeDescriptor> getChildren()
	{
		return children;
	}

	public void addChild(TypeDescriptor child)
	{
		children.add(child);
	}

	public EntityInfo getOwner()
	{
		return owner;
	}

	public void setOwner(EntityInfo owner)
	{
		this.owner = owner;
	}
}
