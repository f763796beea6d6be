package TalteTor;

import java.util.Hashtable;

/** A namespace of the entity model; its types keyed by qualified name (namespace.name). */
public class EntityGroup
{
	public String groupName;
	public Hashtable<String, EntityDef> entities = new Hashtable<String, EntityDef>();

	public EntityGroup(String groupName)
	{
		this.groupName = groupName;
	}
}
