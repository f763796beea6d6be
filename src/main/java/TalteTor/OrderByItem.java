package TalteTor;

/** An ORDER BY item: an expression and its direction. */
public class OrderByItem {
	private final FilterNode expression;
	private final SortOrder order;
	private final boolean nullsFirst;
	private final boolean nullsLast;

	public OrderByItem(FilterNode expression, SortOrder order, boolean nullsFirst, boolean nullsLast) {
		this.expression = expression;
		this.order = order;
		this.nullsFirst = nullsFirst;
		this.nullsLast = nullsLast;
	}

	public FilterNode getExpression() {
		return expression;
	}

	public SortOrder getOrder() {
		return order;
	}

	public String getFieldName() {
		return expression instanceof MemberDecl ? ((MemberDecl) expression).getName() : String.valueOf(expression);
	}

	public String toString() {
		return expression + (order == SortOrder.Desc ? " DESC" : " ASC") + (nullsFirst ? " NULLS FIRST" : nullsLast ? " NULLS LAST" : "");
	}
}
