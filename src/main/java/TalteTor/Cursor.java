package TalteTor;

/** A position in the rows of a query source. */
public interface Cursor
{
}
