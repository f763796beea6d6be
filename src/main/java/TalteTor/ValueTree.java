package TalteTor;

/** A row of typed values with its id, flag and index arrays. */
public interface ValueTree
{
	int getTreeId();

	boolean hasTreeFlag();

	int[] getFirstIndexes();

	int[] getSecondIndexes();

	int size();

	TypedValue getValue(int i);
}
