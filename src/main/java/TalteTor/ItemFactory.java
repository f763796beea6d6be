/*
 * Name table that makes a new ConnectionSettings on each lookup and binds registered settings to
 * the stored context.
 */
package TalteTor;

class ItemFactory implements NamedValueTable
{
	private final ItemContext context;

	public ItemFactory(ItemContext context)
	{
		this.context = context;
	}

	@Override
	public ConnectionSettings find(String name)
	{
		return new ConnectionSettings(name);
	}

	@Override
	public void register(ConnectionSettings value)
	{
		value.bind(context);
	}
}
