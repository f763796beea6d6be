package TalteTor;

/** The outcome of a statement: how many rows it gave or changed. */
public interface QueryResult
{
	int getRowCount();
}
