package TalteTor;

/** A node of a tree, which an operator can be applied to. */
public interface Node<P>
{
	Node<P> getParent();

	<R> void accept(NodeOperator<R, P> operator) throws Exception;
}
