package TalteTor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Keeps all rows in memory. */
public class DefaultRowSource<E extends Sequence> implements RowSource<E, Sequence>
{
	protected final Options options;
	protected final List<E> rows = new ArrayList<E>();

	public DefaultRowSource(Options options)
	{
		this.options = options;
	}

	public Sequence add(E row) throws Exception
	{
		rows.add(row);
		return row;
	}

	public int size()
	{
		return rows.size();
	}

	public Iterator<E> iterator()
	{
		return rows.iterator();
	}
}
