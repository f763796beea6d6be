package TalteTor;

/** A buffer of encoded rows. */
public interface RowBuffer
{
	int append(ValueTree row) throws Exception;

	ValueTree read(int slot) throws Exception;

	void close() throws Exception;
}
