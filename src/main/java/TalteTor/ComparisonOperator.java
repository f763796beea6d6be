package TalteTor;

/** A SQL comparison operator. */
public enum ComparisonOperator {
	EQUAL("="), NOT_EQUAL("<>"), SMALLER("<"), SMALLER_EQUAL("<="), BIGGER(">"), BIGGER_EQUAL(">="), LIKE("LIKE"), IN("IN"), IS("IS");

	private final String symbol;

	ComparisonOperator(String symbol) {
		this.symbol = symbol;
	}

	public String toString() {
		return symbol;
	}
}
