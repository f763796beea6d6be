package TalteTor;

/** Stores rows by slot. */
public interface RowStore
{
	int write(DataRow row) throws Exception;

	DataRow read(int slot) throws Exception;
}
