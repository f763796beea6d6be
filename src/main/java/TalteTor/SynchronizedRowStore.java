package TalteTor;

/** A row store that one thread at a time may use. */
public class SynchronizedRowStore implements RowStore
{
	private final RowStore store;

	public SynchronizedRowStore(RowStore store)
	{
		this.store = store;
	}

	public synchronized int write(DataRow row) throws Exception
	{
		return store.write(row);
	}

	public synchronized DataRow read(int slot) throws Exception
	{
		return store.read(slot);
	}
}
