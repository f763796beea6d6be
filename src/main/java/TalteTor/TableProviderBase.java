package TalteTor;

/** Base of the operations that list tables (office365adoListTables, office365adoListViews): one row per table. */
public abstract class TableProviderBase implements RequestFilter
{
	protected ConnectionInfo connection;

	public abstract String getTypeName();
}
