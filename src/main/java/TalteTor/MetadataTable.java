package TalteTor;

/** The columns of one table, looked up by name without regard to case. */
public class MetadataTable
{
	private final ColumnDef[] columns;

	public MetadataTable(ColumnDef[] columns)
	{
		this.columns = columns;
	}

	public boolean hasColumn(String name)
	{
		return getColumn(name) != null;
	}

	public ColumnDef getColumn(String name)
	{
		for (ColumnDef column : columns)
			if (column.getField().equalsIgnoreCase(name))
				return column;
		return null;
	}
}
