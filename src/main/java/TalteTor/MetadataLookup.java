/*
 * Finds a raw row by key in the store and wraps it as a loaded row; absent keys give null.
 */
package TalteTor;

public class MetadataLookup implements RowLookup
{
	private MetadataStore table = null;

	public MetadataLookup(MetadataStore table)
	{
		this.table = table;
	}

	@Override
	public ResultRow findRow(String key)
	{
		ResultRow r = null;
		RowState nr = table.findRaw(key);
		if(nr != null)
		{
			ConnectionContext row = new ConnectionContext(nr);
			row.setLoaded(true);
			r = row;
		}
		return r;
	}
}
