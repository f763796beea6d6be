package TalteTor;

import java.util.ArrayList;
import java.util.List;

/** A column of a local table, as a row set and as the call site of the functions that read it. */
public class TableEntry implements RowSet, CallSite
{
	private final String table;
	private final DataBlock data;
	private final int column;

	public TableEntry(String table, DataBlock data, int column)
	{
		this.table = table;
		this.data = data;
		this.column = column;
	}

	public void onAdded(CallSite item, CallSite child)
	{
	}

	public boolean isDirectory()
	{
		return false;
	}

	public String getPath()
	{
		return table + "." + getColumnName();
	}

	public void visit(Options options)
	{
		if (options.getColumns().indexOf(getColumnName()) < 0)
			options.getColumns().add(getMethod());
	}

	public Value resolve(Sequence row)
	{
		return new Value(data.getValueAt(row.getId(), column));
	}

	public Value resolveOther(Sequence row)
	{
		return new Value(data.getRows().get(row.getId()));
	}

	public DataBlock fetchBlock(int rowNum, int columnNum)
	{
		List<Object[]> rows = new ArrayList<Object[]>();
		rows.add(new Object[] { data.getValueAt(rowNum, columnNum) });
		return new DataBlock(new MethodInfo[] { data.getColumns()[columnNum] }, rows);
	}

	public MethodInfo getMethod()
	{
		return data.getColumns()[column];
	}

	public boolean isVolatile()
	{
		return false;
	}

	public Object[] getArguments()
	{
		return new Object[0];
	}

	public String getTableName()
	{
		return table;
	}

	public String getColumnName()
	{
		return getMethod().getName();
	}
}
