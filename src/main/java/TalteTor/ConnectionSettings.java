package TalteTor;

/** Connection settings known by an alias. */
public class ConnectionSettings
{
	private final String alias;

	public ConnectionSettings(String alias)
	{
		this.alias = alias;
	}

	public String getAlias()
	{
		return alias;
	}

	public void bind(ItemContext context)
	{
		context.add(this);
	}
}
