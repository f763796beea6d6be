package TalteTor;

/** A row with pending states that the query steps through before it writes them. */
public interface PendingRow
{
	boolean advance(boolean reset);

	boolean isModified();

	void flush() throws Exception;
}
