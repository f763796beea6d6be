package TalteTor;

/** A place in a query where a function is called, with the column it reads. */
public interface CallSite
{
	MethodInfo getMethod();

	boolean isVolatile();

	Object[] getArguments();

	String getTableName();

	String getColumnName();
}
