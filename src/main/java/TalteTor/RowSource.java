package TalteTor;

/** Where the engine keeps the rows a table's source gives, until the query reads them. */
public interface RowSource<E, K> extends Iterable<E>
{
	K add(E row) throws Exception;

	int size();
}
