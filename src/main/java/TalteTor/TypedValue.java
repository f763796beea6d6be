package TalteTor;

/** A value of the engine's rows with its type code and column id. */
public interface TypedValue
{
	boolean isNull();

	int getId();

	int getTypeCode();

	Object getObject();
}
