package TalteTor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The SQL engine: runs a parsed statement over the session's local tables. */
public class Executor
{
	public QueryStatement prepare(StatementRequest request)
	{
		return new QueryStatement(new QueryConnection(request.getQuery(), new ParameterList()));
	}

	public ResultTable execute(QueryStatement statement, QuerySession session, int limit) throws Exception
	{
		QueryConnection connection = statement.getConnection();
		connection.setConfiguration(session);
		QueryExecutor options = new QueryExecutor(connection, limit, session);
		SqlStatement st = connection.getQuery().getStatement();
		if (st.getType() == StatementType.CREATE)
		{
			List<MethodInfo> columns = new ArrayList<MethodInfo>();
			for (EntryRecord r : ((RowsStatement) st).getRows())
				columns.add(new MethodInfo(r.name, sqlType(r.dataType)));
			session.putTable(st.getName(), new DataBlock(columns.toArray(new MethodInfo[0]), new ArrayList<Object[]>()));
			return done(session, new DataBlock(0));
		}
		DataBlock table = session.getTable(st.getName());
		if (table == null)
			throw ErrorFactory.create(new ErrorDetails(ErrorScope.STMT, "Table not found: " + st.getName()));
		Collections.addAll(connection.getColumns(), table.getColumns());
		Evaluation ev = new Evaluation(options, st.getName(), table);
		if (st.getType() == StatementType.INSERT)
		{
			Object[] row = new Object[table.getColumns().length];
			for (MemberDecl md : st.getColumns())
				row[ev.column(md.getName())] = ev.eval(md.getValue(), null, null);
			table.getRows().add(row);
			return done(session, new DataBlock(1));
		}
		if (st.getType() == StatementType.SELECT)
			return select(st, options, ev, session, limit);
		List<Object[]> rows = table.getRows();
		int count = 0;
		for (int i = rows.size() - 1; i >= 0; i--)
		{
			if (st.getCriteria() != null && !Boolean.TRUE.equals(ev.eval(st.getCriteria(), new DataRow(i, rows.get(i)), null)))
				continue;
			count++;
			if (st.getType() == StatementType.DELETE)
				rows.remove(i);
			else if (st.getType() == StatementType.UPDATE)
			{
				Object[] changed = rows.get(i).clone();
				for (MemberDecl md : st.getColumns())
					changed[ev.column(md.getName())] = ev.eval(md.getValue(), new DataRow(i, rows.get(i)), null);
				rows.set(i, changed);
			}
			else
				throw ErrorFactory.create(new ErrorDetails(ErrorScope.STMT, "The engine cannot run " + st.getType() + " statements"));
		}
		return done(session, new DataBlock(count));
	}

	private static ResultTable done(QuerySession session, DataBlock result)
	{
		session.setLastResult(result);
		return result;
	}

	private ResultTable select(SqlStatement st, QueryExecutor options, Evaluation ev, QuerySession session, int maxRows) throws Exception
	{
		RowSource<DataRow, Sequence> source = options.createRowSource(0, null);
		int fetch = options.getRowLimit();
		if (fetch > 0 && st.getCriteria() != null)
			fetch = 0; // the row limit applies to the rows that pass WHERE, after it
		List<Object[]> tableRows = ev.table.getRows();
		for (int i = 0; i < tableRows.size() && fetch >= 0 && (fetch == 0 || i < fetch); i++)
			source.add(new DataRow(i, tableRows.get(i).clone()));
		options.getTracker().rowsRead(source.size());

		List<DataRow> rows = new ArrayList<DataRow>();
		for (DataRow row : source)
			if (st.getCriteria() == null || Boolean.TRUE.equals(ev.eval(st.getCriteria(), row, null)))
				rows.add(row);

		List<MemberDecl> items = new ArrayList<MemberDecl>(st.getColumns());
		if (items.isEmpty())
			for (MethodInfo c : ev.table.getColumns())
				items.add(new ColumnRef(c.getName()));
		MethodInfo[] columns = new MethodInfo[items.size()];
		for (int i = 0; i < columns.length; i++)
		{
			MemberDecl md = items.get(i);
			int c = md instanceof FunctionCall ? -1 : ev.table.indexOf(md.getName());
			columns[i] = new MethodInfo(md.isAliased() ? md.getAlias() : md.getName(), c < 0 ? 12 : ev.table.getColumns()[c].getDataType());
		}
		List<Object[]> result = new ArrayList<Object[]>();
		DataBlock block = new DataBlock(columns, result);

		Map<Value, List<DataRow>> groups = new LinkedHashMap<Value, List<DataRow>>();
		boolean grouped = st.getGroupBy() != null || st.hasAggregates();
		for (DataRow row : rows)
		{
			RowValueKey key = new RowValueKey(options);
			if (grouped && st.getGroupBy() != null)
				for (FilterNode g : st.getGroupBy())
					key.add(new Value(ev.eval(g, row, null)));
			if (!grouped)
				key.add(new Value(row.getId()));
			groups.computeIfAbsent(key, k -> new ArrayList<DataRow>()).add(row);
		}
		if (grouped && groups.isEmpty() && st.getGroupBy() == null)
			groups.put(new RowValueKey(options), new ArrayList<DataRow>());

		Map<Value, Object[]> output = new LinkedHashMap<Value, Object[]>();
		final List<Object[]> sortKeys = new ArrayList<Object[]>();
		for (List<DataRow> group : groups.values())
		{
			DataRow first = group.isEmpty() ? null : group.get(0);
			Object[] values = new Object[items.size()];
			RowValueKey key = new RowValueKey(options);
			for (int i = 0; i < values.length; i++)
			{
				values[i] = ev.eval(items.get(i), first, grouped ? group : null);
				key.add(new Value(values[i]));
			}
			if (!st.isDistinct())
				key.add(new Value(output.size()));
			if (output.containsKey(key))
				continue;
			output.put(key, values);
			Object[] sortKey = new Object[st.getOrderBy().size() + 1];
			for (int o = 0; o < sortKey.length - 1; o++)
			{
				FilterNode e = st.getOrderBy().get(o).getExpression();
				int c = e instanceof ColumnRef ? block.indexOf(((ColumnRef) e).getName()) : -1;
				sortKey[o] = c >= 0 ? values[c] : ev.eval(e, first, grouped ? group : null);
			}
			sortKey[sortKey.length - 1] = values;
			sortKeys.add(sortKey);
		}
		final ItemList<OrderByItem> orderBy = st.getOrderBy();
		sortKeys.sort((a, b) -> {
			for (int o = 0; o < orderBy.size(); o++)
			{
				int c = Value.compare(a[o], b[o], options);
				if (c != 0)
					return orderBy.get(o).getOrder() == SortOrder.Desc ? -c : c;
			}
			return 0;
		});
		for (Object[] k : sortKeys)
			result.add((Object[]) k[k.length - 1]);
		int limit = st.getLimit();
		if (RowLimits.isPreview(maxRows) && (limit < 0 || maxRows < limit))
			limit = maxRows;
		if (limit < 0)
			return done(session, block);
		session.setLastResult(new DataBlock(Math.min(limit, block.getCount())));
		return new BoundedCursor(block, limit);
	}

	private static int sqlType(String name)
	{
		switch (name.toUpperCase())
		{
		case "INTEGER":
			return 4;
		case "BIT":
			return 16;
		case "TIMESTAMP":
			return 93;
		default:
			return 12;
		}
	}

	static class Evaluation implements FunctionOwner
	{
		private final QueryExecutor options;
		private final String name;
		private final DataBlock table;
		private final TaskContext context;
		private final Map<FilterNode, CacheFunction> jsonCalls = new java.util.HashMap<FilterNode, CacheFunction>();

		Evaluation(QueryExecutor options, String name, DataBlock table)
		{
			this.options = options;
			this.name = name;
			this.table = table;
			this.context = new TaskContext(options);
		}

		public TaskContext getContext()
		{
			return context;
		}

		public Object evaluate(FilterNode argument, Sequence row) throws Exception
		{
			return eval(argument, (DataRow) row, null);
		}

		public Object call(String function, Object[] args) throws Exception
		{
			JsonEventParser json = args[0] instanceof JsonEventParser ? (JsonEventParser) args[0] : null;
			if (json == null)
			{
				json = new JsonEventParser(null);
				json.setActive(true);
				json.setInput(args[0].toString());
			}
			return json.apply(function, args.length > 1 ? args[1].toString() : "$");
		}

		int column(String name) throws Exception
		{
			int c = table.indexOf(name);
			if (c < 0)
				throw ErrorFactory.create(new ErrorDetails(ErrorScope.STMT, "Column not found: " + name));
			return c;
		}

		Object eval(FilterNode node, DataRow row, List<DataRow> group) throws Exception
		{
			if (node == null)
				return null;
			if (node instanceof LiteralValue)
			{
				LiteralValue lv = (LiteralValue) node;
				if (lv.isNull() && lv.getText() != null && lv.getText().startsWith("@"))
					return options.findParameter(lv.getText()).getValue();
				return literal(lv.getValue());
			}
			if (node instanceof FunctionCall)
				return call((FunctionCall) node, row, group);
			if (node instanceof MemberDecl)
			{
				if (row == null)
					throw ErrorFactory.create(new ErrorDetails(ErrorScope.STMT, "Column not allowed here: " + ((MemberDecl) node).getName()));
				return row.get(column(((MemberDecl) node).getName()));
			}
			if (node instanceof LogicalCondition)
			{
				LogicalCondition a = (LogicalCondition) node;
				return new LogicalExpression(expression(a.getLeft(), group), a.getOperator(), expression(a.getRight(), group)).evaluate(context, row);
			}
			if (node instanceof UnaryNode)
			{
				Object v = eval(((UnaryNode) node).getOperand(), row, group);
				return v == null ? null : (Object) !Value.toBoolean(v);
			}
			if (node instanceof ComparisonNode)
				return compare((ComparisonNode) node, row, group);
			throw ErrorFactory.create(new ErrorDetails(ErrorScope.STMT, "Expression not supported: " + node));
		}

		private Expression expression(final FilterNode node, final List<DataRow> group)
		{
			return new Expression()
			{
				public Object evaluate(EvaluationContext c, DataRow row) throws Exception
				{
					return eval(node, row, group);
				}

				public DataType getDataType(EvaluationContext c)
				{
					return DataType.BOOLEAN;
				}

				public boolean isDeterministic()
				{
					return true;
				}
			};
		}

		private Object compare(ComparisonNode c, DataRow row, List<DataRow> group) throws Exception
		{
			boolean not = "NOT".equalsIgnoreCase(c.getModifier());
			Object l = eval(c.getLeft(), row, group);
			if (c.getOperator() == ComparisonOperator.IS)
				return (l == null) != not;
			if (l == null)
				return null;
			Boolean result;
			if (c.getOperator() == ComparisonOperator.IN)
			{
				result = false;
				for (FilterNode item : ((ValueListNode) c.getRight()).getItems())
				{
					Object v = eval(item, row, group);
					if (v != null && Value.compare(l, v, options) == 0)
						result = true;
				}
				return result != not;
			}
			Object r = eval(c.getRight(), row, group);
			if (r == null)
				return null;
			if (c.getOperator() == ComparisonOperator.LIKE)
			{
				String text = l.toString(), pattern = r.toString().replace('%', '*').replace('_', '?');
				if (options.isCaseInsensitive())
				{
					text = text.toLowerCase();
					pattern = pattern.toLowerCase();
				}
				return WildcardMatcher.matches(text, pattern) != not;
			}
			int d = Value.compare(l, r, options);
			switch (c.getOperator())
			{
			case EQUAL:
				return d == 0;
			case NOT_EQUAL:
				return d != 0;
			case SMALLER:
				return d < 0;
			case SMALLER_EQUAL:
				return d <= 0;
			case BIGGER:
				return d > 0;
			default:
				return d >= 0;
			}
		}

		private Object call(FunctionCall f, DataRow row, List<DataRow> group) throws Exception
		{
			ArgumentList<FilterNode> args = f.getArgs();
			if ("CASE".equalsIgnoreCase(f.getName()))
			{
				Object selector = eval(args.get(0), row, group);
				int i = 1;
				for (; i + 1 < args.size(); i += 2)
				{
					Object when = eval(args.get(i), row, group);
					if (args.get(0) == null ? Boolean.TRUE.equals(when) : selector != null && when != null && Value.compare(selector, when, options) == 0)
						return eval(args.get(i + 1), row, group);
				}
				return i < args.size() ? eval(args.get(i), row, group) : null;
			}
			if (group != null && FunctionNames.isAggregate(f.getName()))
			{
				if ("COUNT".equalsIgnoreCase(f.getName()))
				{
					int n = 0;
					for (DataRow r : group)
						if (args.isEmpty() || (args.get(0) instanceof ColumnRef && "*".equals(((ColumnRef) args.get(0)).getName())) || eval(args.get(0), r, null) != null)
							n++;
					return n;
				}
				if (!"MIN".equalsIgnoreCase(f.getName()))
					throw ErrorFactory.create(new ErrorDetails(ErrorScope.STMT, "Aggregate function not supported: " + f.getName()));
				List<Object[]> values = new ArrayList<Object[]>();
				for (DataRow r : group)
					values.add(evalAll(args, r, null));
				return new MinFunction(false).aggregate(group, values, options);
			}
			if (java.util.Arrays.asList(CacheFunction.functionNames).contains(f.getName().toUpperCase()))
			{
				CacheFunction json = jsonCalls.computeIfAbsent(f, k -> new CacheFunction(f, f.getName(), null, null, this));
				FilterNode first = args.isEmpty() ? null : args.get(0);
				boolean column = first instanceof ColumnRef && table.indexOf(((ColumnRef) first).getName()) >= 0;
				return json.invoke(row, column ? new TableEntry(name, table, table.indexOf(((ColumnRef) first).getName())) : null);
			}
			FunctionSpec function = options.getMetadata().resolve(f.getName());
			if (function == null)
				throw ErrorFactory.create(new ErrorDetails(ErrorScope.STMT, "Unknown function: " + f.getName()));
			return function.evaluate(context, evalAll(args, row, group));
		}

		private Object[] evalAll(ArgumentList<FilterNode> args, DataRow row, List<DataRow> group) throws Exception
		{
			Object[] values = new Object[args.size()];
			for (int i = 0; i < values.length; i++)
				values[i] = eval(args.get(i), row, group);
			return values;
		}

		static Object literal(ValueData data)
		{
			Object v = data.getValue();
			if (data.getType() == ValueType.BOOLEAN && v != null)
				return Value.toBoolean(v);
			if (data.getType() != ValueType.NUMBER || v == null || v instanceof Number)
				return v;
			java.math.BigDecimal n = Value.toNumber(v);
			if (n.scale() <= 0 && n.abs().compareTo(java.math.BigDecimal.valueOf(Integer.MAX_VALUE)) <= 0)
				return n.intValue();
			return n.scale() <= 0 ? (Object) n.longValue() : (Object) n.doubleValue();
		}
	}
}
