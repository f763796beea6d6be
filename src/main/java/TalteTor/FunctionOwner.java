package TalteTor;

/** Evaluates a query function's arguments on a row and computes the function by name. */
public interface FunctionOwner
{
	TaskContext getContext();

	Object evaluate(FilterNode argument, Sequence row) throws Exception;

	Object call(String name, Object[] args) throws Exception;
}
