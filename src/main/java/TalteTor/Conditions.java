package TalteTor;

import java.util.List;

/** Builds conditions of the syntax tree. */
public final class Conditions {

	private Conditions() {
	}

	public static FilterNode combine(List conditions, LogicalOperator operator) {
		FilterNode result = null;
		for (Object condition : conditions)
			if (condition != null)
				result = result == null ? (FilterNode) condition : new LogicalCondition(result, operator, (FilterNode) condition);
		return result;
	}

	public static Operand toOperand(Object value) {
		if (value == null)
			return new Operand(ValueType.NULL, null);
		if (value instanceof Number)
			return new Operand(ValueType.NUMBER, value);
		if (value instanceof Boolean)
			return new Operand(ValueType.BOOLEAN, value);
		if (value instanceof DateTimeValue)
			return new Operand(ValueType.DATETIME, value);
		return new Operand(ValueType.STRING, value.toString());
	}
}
