/*
 * Operator named TumblingWindow, passing 3 to its base; buildNode only delegates upward.
 */
package TalteTor;

class TumblingWindowOperator extends OperatorBase
{
	public TumblingWindowOperator(FunctionCall call, Signature signature)
		throws Exception
	{
		super(call, signature, 3, "TumblingWindow");
	}

	@Override
	protected OperatorNode buildNode(Options opts)
		throws Exception
	{
		return super.buildNode(opts);
	}
}
