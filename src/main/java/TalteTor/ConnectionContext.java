package TalteTor;

/** A copy of one script item's attributes, handed to item and feed formatters. */
public class ConnectionContext extends ResultRow
{
	public ConnectionContext(RowState state)
	{
		for (String name : state.getRow().getNames())
			set(name, state.getRow().getString(name));
	}
}
