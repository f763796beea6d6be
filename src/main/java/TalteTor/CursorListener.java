package TalteTor;

/** Told when a cursor moves to a row. */
public interface CursorListener
{
	void moved(int row);
}
