package TalteTor;

import java.util.ArrayList;
import java.util.List;

/** An entity (or complex) type of the model: its key, properties and to-one relations. */
public class EntityDef
{
	public String name;
	public String key = "id";
	public boolean isComplex;
	public List<EntityProperty> properties = new ArrayList<EntityProperty>();
	public List<EntityRelation> relations = new ArrayList<EntityRelation>();

	public EntityDef(String name, boolean isComplex)
	{
		this.name = name;
		this.isComplex = isComplex;
	}
}
