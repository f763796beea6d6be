package TalteTor;

/** A binary logical condition: {@code left AND right} or {@code left OR right}. */
public class LogicalCondition extends ConditionNode {
	private final FilterNode left;
	private final LogicalOperator operator;
	private final FilterNode right;

	public LogicalCondition(FilterNode left, LogicalOperator operator, FilterNode right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public FilterNode getLeft() {
		return left;
	}

	public LogicalOperator getOperator() {
		return operator;
	}

	public FilterNode getRight() {
		return right;
	}

	public String toString() {
		return "(" + left + (operator == LogicalOperator.And ? " AND " : " OR ") + right + ")";
	}
}
