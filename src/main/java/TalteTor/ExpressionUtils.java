package TalteTor;

/** Tests on syntax tree nodes and their values. */
public final class ExpressionUtils {

	private ExpressionUtils() {
	}

	public static boolean isLiteral(FilterNode node) {
		return node instanceof LiteralValue;
	}

	public static boolean isNumber(Object value) {
		return value instanceof Number;
	}
}
