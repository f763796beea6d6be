/*
 * Plan node that takes a sequential id from a shared static counter when constructed, and keeps a
 * done flag that finish() sets.
 */
package TalteTor;

abstract class IdentifiedNode extends NodeBase
	implements PlanNode
{
	private static int nextId = 0;
	private boolean done;

	public IdentifiedNode()
	{
		super(Integer.valueOf(nextId++), 4, false);
		done = false;
	}

	@Override
	public PlanNode getChild(int i)
	{
		// Index zero or below returns this node; anything higher gives null.
		return i <= 0 ? this : null;
	}

	@Override
	public int getArity()
	{
		return 1;
	}

	@Override
	public boolean isDone()
	{
		return done;
	}

	public void finish()
	{
		done = true;
	}
}
