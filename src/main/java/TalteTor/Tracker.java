package TalteTor;

/** Follows the progress of a query. */
public interface Tracker
{
	void rowsRead(int count);
}
