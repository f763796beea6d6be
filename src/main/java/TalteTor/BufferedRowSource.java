package TalteTor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Keeps up to a batch of rows in memory and writes the rest to a row store. */
public class BufferedRowSource implements RowSource<DataRow, Sequence>
{
	private final MemoryIndex index;
	private final RowStore store;
	private final int batchSize;
	private final List<DataRow> pending = new ArrayList<DataRow>();

	public BufferedRowSource(MemoryIndex index, RowStore store, int batchSize)
	{
		this.index = index;
		this.store = store;
		this.batchSize = batchSize;
	}

	public Sequence add(DataRow row) throws Exception
	{
		pending.add(row);
		if (pending.size() >= batchSize)
			flush();
		return row;
	}

	private void flush() throws Exception
	{
		for (DataRow row : pending)
			index.add(store.write(row));
		pending.clear();
	}

	public int size()
	{
		return index.size() + pending.size();
	}

	public Iterator<DataRow> iterator()
	{
		try
		{
			flush();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		return new Iterator<DataRow>()
		{
			private int next;

			public boolean hasNext()
			{
				return next < index.size();
			}

			public DataRow next()
			{
				try
				{
					return store.read(index.get(next++));
				}
				catch (Exception e)
				{
					throw new IllegalStateException(e);
				}
			}
		};
	}
}
