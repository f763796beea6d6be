package TalteTor;

/** How much of a statement the data source does: nothing, a part (the engine does the rest), or all of it. */
public enum PushdownLevel
{
	None, Partial, Complete
}
