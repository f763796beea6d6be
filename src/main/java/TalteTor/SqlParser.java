package TalteTor;

/** Parses one SQL statement (SELECT, INSERT, UPDATE, DELETE, EXEC) into the syntax tree. */
public class SqlParser {
	private static final String[] RESERVED = { "SELECT", "DISTINCT", "FROM", "WHERE", "GROUP", "BY", "ORDER", "ASC", "DESC", "LIMIT", "INSERT",
			"INTO", "VALUES", "UPDATE", "SET", "DELETE", "EXEC", "EXECUTE", "AND", "OR", "NOT", "LIKE", "IN", "IS", "NULL", "AS", "CASE", "WHEN",
			"THEN", "ELSE", "END" };

	private static final ExpressionRewriter IIF = new IifToCaseRewriter();

	private final String sql;
	private final SqlLexer lexer;

	public SqlParser(String sql) {
		this.sql = sql;
		this.lexer = new SqlLexer(sql);
	}

	public static QueryContext parse(String sql) throws Exception {
		return new QueryContext(new SqlParser(sql).parseStatement());
	}

	public SqlStatement parseStatement() throws Exception {
		SqlToken t = lexer.nextToken();
		SqlStatement statement;
		if (t.isKeyword("SELECT"))
			statement = parseSelect();
		else if (t.isKeyword("INSERT"))
			statement = parseInsert();
		else if (t.isKeyword("UPDATE"))
			statement = parseUpdate();
		else if (t.isKeyword("DELETE"))
			statement = parseDelete();
		else if (t.isKeyword("EXEC") || t.isKeyword("EXECUTE"))
			statement = parseExec();
		else
			throw unexpected(t);
		if (lexer.peekToken().isSymbol(";"))
			lexer.nextToken();
		if (lexer.peekToken().getType() != SqlToken.END)
			throw unexpected(lexer.peekToken());
		return statement;
	}

	private SqlStatement parseSelect() throws Exception {
		SelectStatement select = new SelectStatement(sql);
		select.setDistinct(accept("DISTINCT"));
		ItemList<MemberDecl> columns = new ItemList<MemberDecl>();
		if (!acceptSymbol("*")) {
			do {
				columns.add(parseItem());
			} while (acceptSymbol(","));
		}
		select.setColumns(columns);
		expect("FROM");
		select.setTable(parseTable());
		if (accept("WHERE"))
			select.setCriteria(parseCondition());
		if (accept("GROUP")) {
			expect("BY");
			ItemList<FilterNode> groupBy = new ItemList<FilterNode>();
			do {
				groupBy.add(parseOperand());
			} while (acceptSymbol(","));
			select.setGroupBy(groupBy);
		}
		if (accept("ORDER")) {
			expect("BY");
			ItemList<OrderByItem> orderBy = new ItemList<OrderByItem>();
			do {
				FilterNode expr = parseOperand();
				SortOrder order = accept("DESC") ? SortOrder.Desc : SortOrder.Asc;
				if (order == SortOrder.Asc)
					accept("ASC");
				orderBy.add(new OrderByItem(expr, order, false, false));
			} while (acceptSymbol(","));
			select.setOrderBy(orderBy);
		}
		if (accept("LIMIT")) {
			SqlToken t = lexer.nextToken();
			if (t.getType() != SqlToken.NUMBER || t.getText().indexOf('.') >= 0)
				throw unexpected(t);
			select.setLimit(Integer.parseInt(t.getText()));
		}
		return select;
	}

	private MemberDecl parseItem() throws Exception {
		SqlToken start = lexer.peekToken();
		FilterNode expr = parseOperand();
		if (!(expr instanceof MemberDecl))
			throw new ExpressionSyntaxException("Syntax error: a select item must be a column, function or CASE, found '" + start + "' at position " + start.getPosition(), start.getPosition());
		SyntaxNode node = expr;
		if (accept("AS") || isName(lexer.peekToken()))
			node = new AliasedNode(expr, parseName(), start.getPosition(), lexer.peekToken().getPosition());
		if (node instanceof AliasedNode)
			((MemberDecl) node.getChild(0)).setAlias(((AliasedNode) node).alias);
		return (MemberDecl) expr;
	}

	private SqlStatement parseInsert() throws Exception {
		expect("INTO");
		UpdateStatement insert = new UpdateStatement(sql);
		insert.setTable(parseTable());
		ItemList<String> names = new ItemList<String>();
		expectSymbol("(");
		do {
			names.add(parseName());
		} while (acceptSymbol(","));
		expectSymbol(")");
		expect("VALUES");
		expectSymbol("(");
		ItemList<MemberDecl> columns = new ItemList<MemberDecl>();
		do {
			SqlToken t = lexer.peekToken();
			if (columns.size() == names.size())
				throw new ExpressionSyntaxException("Syntax error: more values than columns at position " + t.getPosition(), t.getPosition());
			columns.add(new ColumnRef(names.get(columns.size()), parseOperand()));
		} while (acceptSymbol(","));
		SqlToken t = lexer.peekToken();
		if (columns.size() != names.size())
			throw new ExpressionSyntaxException("Syntax error: fewer values than columns at position " + t.getPosition(), t.getPosition());
		expectSymbol(")");
		insert.setColumns(columns);
		return insert;
	}

	private SqlStatement parseUpdate() throws Exception {
		UpdateStatement update = new UpdateStatement(sql);
		update.setType(StatementType.UPDATE);
		update.setTable(parseTable());
		expect("SET");
		update.setColumns(parseAssignments());
		if (accept("WHERE"))
			update.setCriteria(parseCondition());
		return update;
	}

	private SqlStatement parseDelete() throws Exception {
		expect("FROM");
		FilterStatement delete = new FilterStatement(sql);
		delete.setTable(parseTable());
		if (accept("WHERE"))
			delete.setCriteria(parseCondition());
		return delete;
	}

	private SqlStatement parseExec() throws Exception {
		new ObjectTypeParser(lexer).parseType();
		UpdateStatement exec = new UpdateStatement(sql);
		exec.setType(StatementType.EXECUTE);
		exec.setTable(new TableRef(parseName()));
		if (lexer.peekToken().getType() != SqlToken.END && !lexer.peekToken().isSymbol(";"))
			exec.setColumns(parseAssignments());
		return exec;
	}

	private ItemList<MemberDecl> parseAssignments() throws Exception {
		ItemList<MemberDecl> columns = new ItemList<MemberDecl>();
		do {
			SqlToken t = lexer.peekToken();
			String name = t.getType() == SqlToken.PARAMETER ? lexer.nextToken().getText().substring(1) : parseName();
			expectSymbol("=");
			columns.add(new ColumnRef(name, parseOperand()));
		} while (acceptSymbol(","));
		return columns;
	}

	private TableRef parseTable() throws Exception {
		String name = parseName();
		TableRef table = new TableRef(name);
		if (acceptSymbol(".")) {
			String second = parseName();
			table = acceptSymbol(".") ? new TableRef(name, second, parseName()) : new TableRef(name, second);
		}
		if (accept("AS") || isName(lexer.peekToken()))
			table.setAlias(parseName());
		return table;
	}

	private FilterNode parseCondition() throws Exception {
		FilterNode left = parseAnd();
		while (accept("OR"))
			left = new LogicalCondition(left, LogicalOperator.Or, parseAnd());
		return left;
	}

	private FilterNode parseAnd() throws Exception {
		FilterNode left = parseNot();
		while (accept("AND"))
			left = new LogicalCondition(left, LogicalOperator.And, parseNot());
		return left;
	}

	private FilterNode parseNot() throws Exception {
		if (accept("NOT"))
			return new UnaryNode(parseNot());
		if (lexer.peekToken().isSymbol("(")) {
			lexer.nextToken();
			FilterNode inner = parseCondition();
			expectSymbol(")");
			return inner;
		}
		return parsePredicate();
	}

	private FilterNode parsePredicate() throws Exception {
		FilterNode left = parseOperand();
		if (accept("IS")) {
			String modifier = accept("NOT") ? "NOT" : null;
			expect("NULL");
			return new ComparisonNode(left, ComparisonOperator.IS, modifier, new LiteralValue(ValueData.nullValue()));
		}
		String modifier = accept("NOT") ? "NOT" : null;
		if (accept("LIKE"))
			return new ComparisonNode(left, ComparisonOperator.LIKE, modifier, parseOperand());
		if (accept("IN")) {
			expectSymbol("(");
			ItemList<FilterNode> items = new ItemList<FilterNode>();
			do {
				items.add(parseOperand());
			} while (acceptSymbol(","));
			expectSymbol(")");
			return new ComparisonNode(left, ComparisonOperator.IN, modifier, new ValueListNode(items.toArray(new FilterNode[0])));
		}
		if (modifier != null)
			throw unexpected(lexer.peekToken());
		SqlToken t = lexer.peekToken();
		ComparisonOperator op = t.getType() != SqlToken.SYMBOL ? null : t.getText().equals("=") ? ComparisonOperator.EQUAL
				: t.getText().equals("<>") || t.getText().equals("!=") ? ComparisonOperator.NOT_EQUAL
				: t.getText().equals("<") ? ComparisonOperator.SMALLER : t.getText().equals("<=") ? ComparisonOperator.SMALLER_EQUAL
				: t.getText().equals(">") ? ComparisonOperator.BIGGER : t.getText().equals(">=") ? ComparisonOperator.BIGGER_EQUAL : null;
		if (op == null)
			return left;
		lexer.nextToken();
		return new ComparisonNode(left, op, parseOperand());
	}

	private FilterNode parseOperand() throws Exception {
		SqlToken t = lexer.nextToken();
		switch (t.getType()) {
		case SqlToken.STRING:
			return new LiteralValue(ValueType.STRING, t.getText());
		case SqlToken.NUMBER:
			return new LiteralValue(ValueType.NUMBER, t.getText());
		case SqlToken.PARAMETER:
			return new LiteralValue(t.getText());
		case SqlToken.SYMBOL:
			if (t.isSymbol("-") && lexer.peekToken().getType() == SqlToken.NUMBER)
				return new LiteralValue(ValueType.NUMBER, "-" + lexer.nextToken().getText());
			throw unexpected(t);
		case SqlToken.WORD:
			if (t.isKeyword("NULL"))
				return new LiteralValue(ValueData.nullValue());
			if (t.isKeyword("TRUE") || t.isKeyword("FALSE"))
				return new LiteralValue(ValueType.BOOLEAN, t.getText().toLowerCase());
			if (t.isKeyword("CASE"))
				return parseCase();
			if (lexer.peekToken().isSymbol("("))
				return parseCall(t.getText());
			if (isReserved(t))
				throw unexpected(t);
			break;
		case SqlToken.NAME:
			break;
		default:
			throw unexpected(t);
		}
		if (acceptSymbol("."))
			return new ColumnRef(t.getText(), parseName());
		return new ColumnRef(t.getText());
	}

	private FilterNode parseCall(String name) throws Exception {
		lexer.nextToken();
		ArgumentList<FilterNode> args = new ArgumentList<FilterNode>();
		if (!acceptSymbol(")")) {
			do {
				args.add(acceptSymbol("*") ? new ColumnRef("*") : parseCondition());
			} while (acceptSymbol(","));
			expectSymbol(")");
		}
		FunctionCall call = new FunctionCall(name.toUpperCase(), args);
		return IIF.isIifCase(call) ? IIF.rewrite(call) : call;
	}

	private FilterNode parseCase() throws Exception {
		ArgumentList<FilterNode> args = new ArgumentList<FilterNode>();
		args.add(lexer.peekToken().isKeyword("WHEN") ? null : parseOperand());
		expect("WHEN");
		do {
			args.add(args.get(0) == null ? parseCondition() : parseOperand());
			expect("THEN");
			args.add(parseOperand());
		} while (accept("WHEN"));
		if (accept("ELSE"))
			args.add(parseOperand());
		expect("END");
		return new FunctionCall("CASE", args);
	}

	private String parseName() throws Exception {
		SqlToken t = lexer.nextToken();
		if (!isName(t))
			throw unexpected(t);
		return t.getText();
	}

	private static boolean isName(SqlToken t) {
		return t.getType() == SqlToken.NAME || (t.getType() == SqlToken.WORD && !isReserved(t));
	}

	private static boolean isReserved(SqlToken t) {
		for (String word : RESERVED)
			if (t.isKeyword(word))
				return true;
		return false;
	}

	private boolean accept(String keyword) throws Exception {
		if (!lexer.peekToken().isKeyword(keyword))
			return false;
		lexer.nextToken();
		return true;
	}

	private boolean acceptSymbol(String symbol) throws Exception {
		if (!lexer.peekToken().isSymbol(symbol))
			return false;
		lexer.nextToken();
		return true;
	}

	private void expect(String keyword) throws Exception {
		if (!accept(keyword))
			throw expected(keyword);
	}

	private void expectSymbol(String symbol) throws Exception {
		if (!acceptSymbol(symbol))
			throw expected(symbol);
	}

	private ExpressionSyntaxException expected(String what) throws Exception {
		SqlToken t = lexer.peekToken();
		return new ExpressionSyntaxException("Syntax error: expected " + what + " but found '" + t + "' at position " + t.getPosition(), t.getPosition());
	}

	private static ExpressionSyntaxException unexpected(SqlToken t) {
		return new ExpressionSyntaxException("Syntax error: unexpected '" + t + "' at position " + t.getPosition(), t.getPosition());
	}
}
