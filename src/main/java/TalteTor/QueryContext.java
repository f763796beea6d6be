package TalteTor;

/** A statement handed to the engine and the Graph operations. */
public class QueryContext {
	private final SqlStatement statement;

	public QueryContext(SqlStatement statement) {
		this.statement = statement;
	}

	public SqlStatement getStatement() {
		return statement;
	}

	public StatementType getType() {
		return statement.getType();
	}

	public EntityInfo getEntity() {
		BaseScope entity = new BaseScope(null) {
			public Object clone() {
				return this;
			}
		};
		entity.setEntity(statement.getTable(), statement.getCriteria());
		return entity;
	}

	public FilterNode getCriteria() {
		return statement.getCriteria();
	}

	public boolean hasCriteria(String column) {
		return hasCriteria(statement.getCriteria(), column);
	}

	private static boolean hasCriteria(FilterNode node, String column) {
		if (node instanceof LogicalCondition)
			return hasCriteria(((LogicalCondition) node).getLeft(), column) || hasCriteria(((LogicalCondition) node).getRight(), column);
		if (node instanceof UnaryNode)
			return hasCriteria(((UnaryNode) node).getOperand(), column);
		if (node instanceof ComparisonNode)
			return hasCriteria(((ComparisonNode) node).getLeft(), column) || hasCriteria(((ComparisonNode) node).getRight(), column);
		return node instanceof MemberDecl && column.equalsIgnoreCase(((MemberDecl) node).getName());
	}

	public String toString() {
		return String.valueOf(statement);
	}
}
