package TalteTor;

/** Creates the engine's value trees. */
public class TreeFactory
{
	public static MutableValueTree createTree(boolean flag, String name, ValueTree parent, int[] first, int[] second, int id)
	{
		return new AccumulatorTree(id, flag, first, second);
	}
}
