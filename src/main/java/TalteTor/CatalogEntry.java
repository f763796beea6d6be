package TalteTor;

/** An object of the catalog known by catalog, schema, table and column name. */
public interface CatalogEntry
{
	String getCatalogName();

	String getSchemaName();

	String getTableName();

	String getColumnName();
}
