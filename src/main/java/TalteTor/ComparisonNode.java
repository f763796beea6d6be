package TalteTor;

/** A comparison {@code left op right}, with an optional NOT modifier. */
public class ComparisonNode extends ConditionNode {
	private final FilterNode left;
	private final ComparisonOperator operator;
	private final String modifier;
	private final FilterNode right;

	public ComparisonNode(FilterNode left, ComparisonOperator operator, FilterNode right) {
		this(left, operator, null, right);
	}

	public ComparisonNode(FilterNode left, ComparisonOperator operator, String modifier, FilterNode right) {
		this.left = left;
		this.operator = operator;
		this.modifier = modifier;
		this.right = right;
	}

	public FilterNode getLeft() {
		return left;
	}

	public ComparisonOperator getOperator() {
		return operator;
	}

	public String getModifier() {
		return modifier;
	}

	public FilterNode getRight() {
		return right;
	}

	public String toString() {
		if (operator == ComparisonOperator.IS)
			return left + " IS " + (modifier == null ? "" : modifier + " ") + right;
		return left + (modifier == null ? " " : " " + modifier + " ") + operator + " " + right;
	}
}
