package TalteTor;

class TumblingWindowOperator extends OperatorBase
{
	public TumblingWindowOperator(ExecutionContext csvr, Signature sig)
		throws Exception
	{
		super(csvr, sig, 3, "TumblingWindow");
	}

	@Override
	protected OperatorNode buildNode(Options opts)
		throws Exception
	{
		return super.buildNode(opts);
	}
}
