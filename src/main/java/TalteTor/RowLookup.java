package TalteTor;

/** Finds one row of a metadata store by its key. */
public interface RowLookup
{
	ResultRow findRow(String key);
}
