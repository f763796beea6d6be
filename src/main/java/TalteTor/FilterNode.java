package TalteTor;

/** An expression of the SQL syntax tree. */
public abstract class FilterNode extends SyntaxNode {

	protected FilterNode() {
		super(null, null, null, null, -1, -1);
	}

	public ValueData evaluate() throws Exception {
		throw new IllegalStateException("Not a constant expression: " + this);
	}
}
