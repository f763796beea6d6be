package TalteTor;

import java.util.ArrayList;
import java.util.List;

/** A column of a local table, as a row set and as the call site of the functions that read it. */
public class TableEntry implements RowSet, CallSite
{
	private final String table;
	private final DataBlock data;
	private int column;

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

	public FilterNode getSource()
	{
		return new ColumnRef(table, getColumnName());
	}

	public FilterNode getExpression()
	{
		return getSource();
	}

	public String getName()
	{
		return getColumnName();
	}

	public TableRef getTable()
	{
		return new TableRef(table);
	}

	public String getAlias()
	{
		return null;
	}

	public Signature getParent()
	{
		return null;
	}

	public MethodInfo getTypeInfo()
	{
		return getMethod();
	}

	public int getFlags()
	{
		return 0;
	}

	public Object getOrigin()
	{
		return data;
	}

	public boolean isPlaceholder()
	{
		return false;
	}

	public int getIndex()
	{
		return column;
	}

	public void setIndex(int index)
	{
		column = index;
	}

	public Signature getSignature()
	{
		return this;
	}

	public CallSite createChild(int projector, OperatorChain chain)
	{
		return new TableEntry(table, data, column);
	}

	public boolean isFinished()
	{
		return true;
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
		return data.getColumns()[column].getName();
	}

	public MethodInfo getMethod()
	{
		return data.getColumns()[column];
	}
}
