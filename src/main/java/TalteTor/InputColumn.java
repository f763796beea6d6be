package TalteTor;

import java.util.Hashtable;

/** An input a table needs (e.g. MessageAttachments needs MessageId): its columns, the table and columns their values are read from, and the condition of that read. */
public class InputColumn
{
	public String[] columns;
	public String sourceTable;
	public String[] sourceColumns;
	public String[] mainColumns;
	public String where;
	public String[] allowedValues;
	public ValueLookup lookup;
	public Hashtable<String, String> columnMap = new Hashtable<String, String>();

	public InputColumn(String column, String sourceTable, String sourceColumn)
	{
		this(new String[] { column }, sourceTable, new String[] { sourceColumn }, new String[] { column });
	}

	public InputColumn(String[] columns, String sourceTable, String[] sourceColumns, String[] mainColumns)
	{
		this(null, columns, sourceTable, null, sourceColumns, mainColumns, null, null, null);
	}

	public InputColumn(String name, String[] columns, String sourceTable, String alias, String[] sourceColumns, String[] mainColumns, Object options, Object parent, String where)
	{
		this.columns = columns;
		this.sourceTable = sourceTable;
		this.sourceColumns = sourceColumns;
		this.mainColumns = mainColumns;
		this.where = where;
	}

	public void setAllowedValues(String[] allowedValues)
	{
		this.allowedValues = allowedValues;
	}

	public void mapColumn(String column, String sourceColumn)
	{
		columnMap.put(column, sourceColumn);
	}
}
