package TalteTor;

/** A source of rows for a query. */
public interface QuerySource
{
	Cursor createCursor();
}
