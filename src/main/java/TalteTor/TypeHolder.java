package TalteTor;

/** An expression holding a nested SELECT. */
public class TypeHolder extends ExpressionNode {
	private final SqlStatement type;

	public TypeHolder(SqlStatement type) {
		this.type = type;
	}

	public SqlStatement getType() {
		return type;
	}

	public String toString() {
		return "(" + type + ")";
	}
}
