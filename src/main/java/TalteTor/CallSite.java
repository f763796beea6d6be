package TalteTor;

/** An item of a query where a value is named or a function is called: a select item, a plan operator, a call with its arguments, the column it reads. */
public interface CallSite
{
	FilterNode getSource();

	FilterNode getExpression();

	String getName();

	TableRef getTable();

	String getPath();

	String getAlias();

	Signature getParent();

	MethodInfo getTypeInfo();

	int getFlags();

	Object getOrigin();

	boolean isPlaceholder();

	int getIndex();

	void setIndex(int index);

	Signature getSignature();

	CallSite createChild(int projector, OperatorChain chain) throws Exception;

	boolean isFinished();

	MethodInfo getMethod();

	boolean isVolatile();

	Object[] getArguments();

	String getTableName();

	String getColumnName();
}
