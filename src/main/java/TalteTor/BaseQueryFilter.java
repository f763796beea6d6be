package TalteTor;

import java.util.ArrayList;
import java.util.List;

/** The pushdown planner the engine asks before it fetches: which WHERE conditions, ORDER BY and LIMIT the data source takes; the engine does the rest over the rows. */
public class BaseQueryFilter
{
	protected boolean optionEnabled;
	protected String optionMode;
	protected ConnectionInfo connection;
	protected TableRef table;
	protected SqlStatement query;
	protected FilterNode currentCriteria;
	protected BaseQueryBuilder filterBuilder;
	private List<Object> unsupported = new ArrayList<Object>();
	private QueryContext context;

	public PushdownResult plan(ConnectionInfo connection, QueryContext context) throws Exception
	{
		this.connection = connection;
		return authorizeRequest(new StatementRequest(context, 1));
	}

	public PushdownResult authorizeRequest(StatementRequest req) throws Exception
	{
		context = req.getQuery();
		return prepareQuery(context.getStatement());
	}

	protected PushdownResult prepareQuery(SqlStatement statement)
	{
		query = statement;
		table = statement.getTable();
		unsupported.clear();
		try
		{
			initContext();
		}
		catch (RequestException e)
		{
			return new BasicPushdownResult(PushdownLevel.None);
		}
		SqlStatement pushed = (SqlStatement)statement.clone();
		FilterNode where = null;
		boolean whole = true;
		List<FilterNode> parts = new ArrayList<FilterNode>();
		conjuncts(statement.getCriteria(), parts);
		for (FilterNode part : parts)
		{
			currentCriteria = part;
			int marks = unsupported.size();
			if (validateFilter(part, context) && unsupported.size() == marks && isWritten(statement, part))
				where = where == null ? part : new LogicalCondition(where, LogicalOperator.And, part);
			else
				whole = false;
		}
		pushed.setCriteria(where);
		boolean local = statement.isDistinct() || statement.getGroupBy() != null || statement.hasAggregates();
		for (MemberDecl column : statement.getColumns())
			if (column instanceof FunctionCall && !checkFunction(column, context))
				local = true;
		boolean ordered = whole && isOrderWritten(statement);
		if (!ordered)
			pushed.setOrderBy(new ItemList<OrderByItem>());
		boolean limited = statement.getLimit() < 0 || whole && !local && (ordered || statement.getOrderBy().isEmpty()) && checkPageSize(new LiteralValue(ValueType.NUMBER, String.valueOf(statement.getLimit())));
		if (!limited || statement.getLimit() < 0)
			pushed.setLimit(-1);
		if (whole && ordered && limited && !local)
			return new BasicPushdownResult(PushdownLevel.Complete, pushed);
		return new BasicPushdownResult(where == null && pushed.getOrderBy().isEmpty() && pushed.getLimit() < 0 ? PushdownLevel.None : PushdownLevel.Partial, pushed);
	}

	protected void initContext() throws RequestException
	{
		if (filterBuilder == null)
			filterBuilder = new BaseQueryBuilder();
	}

	protected boolean checkFunction(MemberDecl func, QueryContext page)
	{
		return !FunctionNames.isAggregate(func.getName());
	}

	protected boolean validateFilter(FilterNode fn, QueryContext page)
	{
		if (fn instanceof LogicalCondition)
			return validateFilter(((LogicalCondition)fn).getLeft(), page) && validateFilter(((LogicalCondition)fn).getRight(), page);
		if (fn instanceof UnaryNode)
			return validateFilter(((UnaryNode)fn).getOperand(), page);
		if (!(fn instanceof ComparisonNode))
		{
			markUnsupported(fn, QueryClause.Where);
			return false;
		}
		ComparisonNode cn = (ComparisonNode)fn;
		FilterNode column = cn.getLeft() instanceof MemberDecl ? cn.getLeft() : cn.getRight();
		if (column instanceof MemberDecl && table != null && StringUtils.listContains(EndpointRegistry.listParameters("GET", table.getName()), ((MemberDecl)column).getName(), true))
		{
			try
			{
				if (((ParameterSupport)checkPermission(cn, table, ((MemberDecl)column).getName())).level == ParameterSupport.Level.None)
				{
					markUnsupportedComparison(cn, QueryClause.Where);
					return false;
				}
			}
			catch (Exception e)
			{
				markUnsupportedComparison(cn, QueryClause.Where);
				return false;
			}
		}
		return true;
	}

	protected boolean checkPageSize(FilterNode fn)
	{
		return true;
	}

	protected Object checkPermission(ComparisonNode cn, TableRef tableRef, String paramName) throws RequestException
	{
		return new ParameterSupport(ParameterSupport.Level.Ultimate, 1);
	}

	protected void markUnsupported(Object node, QueryClause part)
	{
		unsupported.add(node);
	}

	protected void markUnsupportedComparison(ComparisonNode node, QueryClause part)
	{
		unsupported.add(node);
	}

	protected void markNotPushed(Object node)
	{
		unsupported.add(node);
	}

	private boolean isWritten(SqlStatement statement, FilterNode part)
	{
		SqlStatement single = (SqlStatement)statement.clone();
		single.setCriteria(part);
		single.setOrderBy(new ItemList<OrderByItem>());
		try
		{
			filterBuilder.buildFilterClause(single);
			return filterBuilder.getLocalFilters(QueryClause.Where).isEmpty();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private boolean isOrderWritten(SqlStatement statement)
	{
		for (OrderByItem item : statement.getOrderBy())
			if (!(item.getExpression() instanceof ColumnRef))
				return false;
		return true;
	}

	private static void conjuncts(FilterNode node, List<FilterNode> parts)
	{
		if (node instanceof LogicalCondition && ((LogicalCondition)node).getOperator() == LogicalOperator.And)
		{
			conjuncts(((LogicalCondition)node).getLeft(), parts);
			conjuncts(((LogicalCondition)node).getRight(), parts);
		}
		else if (node != null)
			parts.add(node);
	}
}
