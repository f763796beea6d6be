package TalteTor;

import java.util.ArrayList;
import java.util.List;

/** The engine's row block: a local table, or the rows of a result with a cursor over them. */
public class DataBlock implements ResultTable, QueryResult
{
	private final MethodInfo[] columns;
	private final List<Object[]> rows;
	private final int affected;
	private int position = -1;
	private CursorListener listener;

	public DataBlock(MethodInfo[] columns, List<Object[]> rows)
	{
		this.columns = columns;
		this.rows = rows;
		this.affected = -1;
	}

	public DataBlock(int affected)
	{
		this.columns = new MethodInfo[0];
		this.rows = new ArrayList<Object[]>();
		this.affected = affected;
	}

	public List<Object[]> getRows()
	{
		return rows;
	}

	public int indexOf(String column)
	{
		for (int i = 0; i < columns.length; i++)
			if (columns[i].getName().equalsIgnoreCase(column))
				return i;
		return -1;
	}

	public int getRowCount()
	{
		return affected >= 0 ? affected : rows.size();
	}

	public boolean next()
	{
		return setPosition(position + 1);
	}

	public boolean previous()
	{
		return setPosition(position - 1);
	}

	public boolean setPosition(int index)
	{
		if (index < 0 || index >= rows.size())
		{
			position = index < 0 ? -1 : rows.size();
			return false;
		}
		position = index;
		if (listener != null)
			listener.moved(index);
		return true;
	}

	public void reset()
	{
		position = -1;
	}

	public MethodInfo[] getColumns()
	{
		return columns;
	}

	public Object getValue(int column)
	{
		return rows.get(position)[column];
	}

	public Object getValueAt(int row, int column)
	{
		return rows.get(row)[column];
	}

	public int getCount()
	{
		return rows.size();
	}

	public int getTotal()
	{
		return getRowCount();
	}

	public void setListener(CursorListener listener)
	{
		this.listener = listener;
	}
}
