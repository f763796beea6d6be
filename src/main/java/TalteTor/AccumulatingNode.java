package TalteTor;

/** A value node that carries a tree of accumulators. */
public class AccumulatingNode extends SimpleNode
{
	private final boolean option;
	private final AccumulatorTree accumulators;

	public AccumulatingNode(int id, boolean option, AccumulatorTree accumulators)
	{
		super(id, 0);
		this.option = option;
		this.accumulators = accumulators;
	}

	public boolean isOptionSet()
	{
		return option;
	}

	public AccumulatorTree getAccumulatorTree()
	{
		return accumulators;
	}
}
