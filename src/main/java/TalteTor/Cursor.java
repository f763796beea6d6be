package TalteTor;

/** A position in the rows of a query source. */
public interface Cursor
{
	boolean next() throws Exception;

	DataRow getRow();
}
