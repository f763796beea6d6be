package TalteTor;

/** A row as the engine hands it on: it is known by its id. */
public interface Sequence
{
	int getId();
}
