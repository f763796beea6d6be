package TalteTor;

/** A property of an entity type: its Edm or model type; navigation properties point at other entity types. */
public class EntityProperty
{
	public String name;
	public String type;
	public boolean isNavigation;

	public EntityProperty(String name, String type, boolean isNavigation)
	{
		this.name = name;
		this.type = type;
		this.isNavigation = isNavigation;
	}
}
