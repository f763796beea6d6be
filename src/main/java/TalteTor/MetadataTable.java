package TalteTor;

/** The columns of one table, looked up by name without regard to case. */
public class MetadataTable
{
	private final ColumnDef[] columns;

	public MetadataTable()
	{
		this(new ColumnDef[0]);
	}

	public MetadataTable(ColumnDef[] columns)
	{
		this.columns = columns;
	}

	public int size()
	{
		return columns.length;
	}

	public ColumnDef[] getColumns()
	{
		return columns;
	}

	public int findColumn(String name, String path)
	{
		for (int i = 0; i < columns.length; i++)
			if (columns[i].getField().equalsIgnoreCase(name) || columns[i].getField().equalsIgnoreCase(path))
				return i;
		return -1;
	}

	public int getColumnType(String name) throws RequestException
	{
		ColumnDef column = getColumn(name);
		if (column == null)
			throw new RequestException("rsb:column", "The column '" + name + "' does not exist.");
		return column.getTypeCode();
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
