package TalteTor;

import java.util.Iterator;

/** Hands each row on once: reading a row releases it. */
public class StreamingRowSource<E extends Sequence> extends DefaultRowSource<E>
{
	public StreamingRowSource(Options options)
	{
		super(options);
	}

	public Iterator<E> iterator()
	{
		return new Iterator<E>()
		{
			public boolean hasNext()
			{
				return !rows.isEmpty();
			}

			public E next()
			{
				return rows.remove(0);
			}
		};
	}
}
