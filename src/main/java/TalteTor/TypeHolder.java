package TalteTor;

/** An expression holding a nested SELECT. */
public class TypeHolder extends ExpressionNode {
	private final TypeDescriptor type;

	public TypeHolder(TypeDescriptor type) {
		this.type = type;
	}

	public TypeDescriptor getType() {
		return type;
	}

	public String toString() {
		return "(" + type + ")";
	}
}
