package TalteTor;

/** A to-one navigation from an entity type to another, shown as the other's key column. */
public class EntityRelation
{
	public String name;
	public String targetType;

	public EntityRelation(String name, String targetType)
	{
		this.name = name;
		this.targetType = targetType;
	}
}
