package TalteTor;

import java.util.List;

/** Builds conditions of the syntax tree. */
public final class MethodRefs {

	private MethodRefs() {
	}

	public static FilterNode combine(List conditions, LogicalOperator operator) {
		FilterNode result = null;
		for (Object condition : conditions)
			if (condition != null)
				result = result == null ? (FilterNode) condition : new AndNode(result, operator, (FilterNode) condition);
		return result;
	}
}
