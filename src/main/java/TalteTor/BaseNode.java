package TalteTor;

/** A tree node that knows its parent. */
public abstract class BaseNode<P> implements Node<P>
{
	private final Node<P> parent;

	protected BaseNode(Node<P> parent)
	{
		this.parent = parent;
	}

	public Node<P> getParent()
	{
		return parent;
	}

	public <R> void accept(NodeOperator<R, P> operator) throws Exception
	{
		applyOperator(operator);
	}

	protected abstract <R> void applyOperator(NodeOperator<R, P> operator) throws Exception;
}
