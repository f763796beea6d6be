package TalteTor;

/** Walks a statement's columns and conditions and lets a subclass replace nodes. */
public abstract class TreeRewriter {
	protected SqlStatement catalog;
	protected ClauseKind clause;

	public boolean rewrite(SqlStatement statement) throws Exception {
		SqlStatement outer = catalog;
		ClauseKind outerClause = clause;
		boolean changed = false;
		catalog = statement;
		try {
			clause = ClauseKind.COLUMNS;
			ItemList<MemberDecl> columns = statement.getColumns();
			for (int i = 0; i < columns.size(); i++) {
				MemberDecl md = rewriteNode(columns.get(i));
				if (md != columns.get(i)) {
					columns.set(i, md);
					changed = true;
				}
			}
			clause = ClauseKind.WHERE;
			FilterNode criteria = rewriteChild(statement.getCriteria());
			if (criteria != statement.getCriteria()) {
				statement.setCriteria(criteria);
				changed = true;
			}
		} finally {
			catalog = outer;
			clause = outerClause;
		}
		return changed;
	}

	protected MemberDecl rewriteNode(MemberDecl node) throws Exception {
		return node;
	}

	protected ConditionNode rewriteCondition(ConditionNode node) throws Exception {
		if (node instanceof LogicalCondition) {
			LogicalCondition and = (LogicalCondition) node;
			FilterNode left = rewriteChild(and.getLeft());
			FilterNode right = rewriteChild(and.getRight());
			if (left != and.getLeft() || right != and.getRight())
				return new LogicalCondition(left, and.getOperator(), right);
		} else if (node instanceof UnaryNode) {
			FilterNode operand = rewriteChild(((UnaryNode) node).getOperand());
			if (operand != ((UnaryNode) node).getOperand())
				return new UnaryNode(operand);
		}
		return node;
	}

	protected boolean shouldRewrite(SqlStatement type) throws Exception {
		return rewrite(type);
	}

	private FilterNode rewriteChild(FilterNode node) throws Exception {
		return node instanceof ConditionNode ? rewriteCondition((ConditionNode) node) : node;
	}
}
