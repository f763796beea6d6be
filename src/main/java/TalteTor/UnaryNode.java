package TalteTor;

/** A negated condition: {@code NOT operand}. */
public class UnaryNode extends ConditionNode {
	private final FilterNode operand;

	public UnaryNode(FilterNode operand) {
		this.operand = operand;
	}

	public FilterNode getOperand() {
		return operand;
	}

	public String toString() {
		return "NOT " + operand;
	}
}
