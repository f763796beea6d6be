package TalteTor;

/** The record a write operation targets: its id (none for a new record) and the table it is in. */
public class ResourceEntity
{
	private final String id;
	private final String path;

	public ResourceEntity(String id, String path)
	{
		this.id = id;
		this.path = path;
	}

	public String getId()
	{
		return id;
	}

	public String getPath()
	{
		return path;
	}
}
