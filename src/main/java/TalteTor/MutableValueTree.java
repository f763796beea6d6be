package TalteTor;

/** A value tree that values can be appended to. */
public interface MutableValueTree extends ValueTree
{
	void appendValue(TypedValue value);
}
