package TalteTor;

/** A node of a query plan. */
public interface PlanNode
{
	PlanNode getChild(int i);

	int getArity();

	boolean isDone();
}
