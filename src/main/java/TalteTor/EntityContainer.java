package TalteTor;

import java.util.ArrayList;
import java.util.List;

/** Graph's entity model: its groups (namespaces) of entity and complex types. */
public class EntityContainer
{
	public List<EntityGroup> entityGroups = new ArrayList<EntityGroup>();

	public EntityDef findEntity(String name)
	{
		for (EntityGroup group : entityGroups)
			for (EntityDef def : group.entities.values())
				if (!def.isComplex && def.name.equalsIgnoreCase(name))
					return def;
		return null;
	}

	public EntityGroup findGroup(EntityDef def)
	{
		for (EntityGroup group : entityGroups)
			if (group.entities.containsValue(def))
				return group;
		return null;
	}

	public EntityDef findType(String qualifiedName)
	{
		for (EntityGroup group : entityGroups)
			if (group.entities.containsKey(qualifiedName))
				return group.entities.get(qualifiedName);
		return null;
	}
}
