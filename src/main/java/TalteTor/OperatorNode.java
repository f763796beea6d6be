package TalteTor;

/** The plan node of a query operator. */
public class OperatorNode extends IdentifiedNode
{
	private final OperatorBase operator;

	public OperatorNode(OperatorBase operator)
	{
		this.operator = operator;
	}

	public OperatorBase getOperator()
	{
		return operator;
	}
}
