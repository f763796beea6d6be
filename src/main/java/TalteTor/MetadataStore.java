package TalteTor;

import java.util.Hashtable;

/** Metadata rows kept by key. */
public class MetadataStore
{
	private Hashtable<String, RowState> rows = new Hashtable<String, RowState>();

	public void put(String key, RowState row)
	{
		rows.put(key, row);
	}

	public RowState findRaw(String key)
	{
		return rows.get(key);
	}
}
