package TalteTor;

import java.util.ArrayList;
import java.util.List;

/** A list of statements with the entity that owns it. */
public class NodeList
{
	private final List<SqlStatement> children = new ArrayList<SqlStatement>();
	private EntityInfo owner;

	public List<SqlStatement> getChildren()
	{
		return children;
	}

	public void addChild(SqlStatement child)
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
