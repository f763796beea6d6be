package TalteTor;

/** An operation applied to each node of a tree with the node's value. */
public interface NodeOperator<R, P>
{
	R apply(Node<P> node, P value) throws Exception;
}
