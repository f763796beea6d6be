package TalteTor;

/** A flow of rows from one side of a query. */
public interface Transform
{
	QuerySource getSource();
}
