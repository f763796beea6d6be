package TalteTor;

import java.io.FileWriter;
import java.security.SecureRandom;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/** Connection helpers: the connection's log file, random bytes, and the value a statement gives a column ({@code column = literal} in an AND-only WHERE, or in INSERT's columns). */
public class ConnectionUtil
{
	public static void log(MetadataClient settings, int category, String message)
	{
		String file = settings.getString("Logfile");
		if (StringUtils.isNullOrEmpty(file))
			return;
		try (FileWriter w = new FileWriter(file, true))
		{
			w.write("[" + category + "] " + message + System.lineSeparator());
		}
		catch (Exception ignored)
		{
		}
	}

	public static boolean isSupported(ServiceRequest request)
	{
		return request.getAttribute("connection") instanceof ConnectionInfo;
	}

	public static byte[] randomBytes(int count)
	{
		byte[] b = new byte[count];
		new SecureRandom().nextBytes(b);
		return b;
	}

	public static String findValue(FilterNode node, String name)
	{
		if (node instanceof LogicalCondition)
		{
			LogicalCondition and = (LogicalCondition)node;
			if (and.getOperator() != LogicalOperator.And)
				return null;
			String value = findValue(and.getLeft(), name);
			return value != null ? value : findValue(and.getRight(), name);
		}
		if (node instanceof ComparisonNode && ((ComparisonNode)node).getOperator() == ComparisonOperator.EQUAL)
		{
			ComparisonNode comp = (ComparisonNode)node;
			if (isColumn(comp.getLeft(), name) && comp.getRight() instanceof LiteralValue)
				return ((LiteralValue)comp.getRight()).getValue().asString(null);
			if (isColumn(comp.getRight(), name) && comp.getLeft() instanceof LiteralValue)
				return ((LiteralValue)comp.getLeft()).getValue().asString(null);
		}
		return null;
	}

	public static String findValue(List<MemberDecl> columns, String name)
	{
		if (columns != null)
			for (MemberDecl column : columns)
				if (isColumn(column, name) && column.getValue() instanceof LiteralValue)
					return ((LiteralValue)column.getValue()).getValue().asString(null);
		return null;
	}

	public static MetadataTable getTableColumns(ConnectionInfo connection, String table) throws ServiceException
	{
		RequestContext request = new RequestContext();
		request.setAttribute("connection", connection);
		java.util.ArrayList<ColumnDef> columns = new java.util.ArrayList<ColumnDef>();
		for (ResultRow row : new MetadataSource(request).listColumns(table))
		{
			ColumnDef column = new ColumnDef(table, row.getString("columnname"), row.getString("other:datasourcedatatype"), TypeMapper.toSqlType(row.getString("datatypename")));
			for (String name : row.getNames())
				if (name.startsWith("other:") && row.getString(name) != null)
					column.attrs.put(name, row.getString(name));
			columns.add(column);
		}
		return new MetadataTable(columns.toArray(new ColumnDef[0]));
	}

	private static boolean isColumn(FilterNode node, String name)
	{
		return node instanceof ColumnRef && StringUtils.equalsIgnoreCase(((ColumnRef)node).getName(), name);
	}

	static Hashtable<String, List<MethodInfo>> columnCache = new Hashtable<String, List<MethodInfo>>();

	public static FilterNode findFilter(FilterNode node, String name, ComparisonOperator[] operators)
	{
		if (node instanceof LogicalCondition && ((LogicalCondition)node).getOperator() == LogicalOperator.And)
		{
			FilterNode found = findFilter(((LogicalCondition)node).getLeft(), name, operators);
			return found != null ? found : findFilter(((LogicalCondition)node).getRight(), name, operators);
		}
		if (node instanceof ComparisonNode && Arrays.asList(operators).contains(((ComparisonNode)node).getOperator())
			&& (isColumn(((ComparisonNode)node).getLeft(), name) || isColumn(((ComparisonNode)node).getRight(), name)))
			return node;
		return null;
	}

	public static boolean supportsOperator(String operators, ComparisonOperator operator)
	{
		String symbol = operator == ComparisonOperator.NOT_EQUAL ? "!=" : operator.toString();
		for (String op : StringUtils.split(operators, ","))
			if (op.trim().equalsIgnoreCase(symbol))
				return true;
		return false;
	}

	public static PagingInfo findTable(ConnectionInfo connection, String catalog, String schema, String name, boolean required, boolean views) throws ServiceException
	{
		RequestContext request = new RequestContext();
		request.setAttribute("connection", connection);
		PagingInfo[] tables = new MetadataSource(request).listTables(catalog, schema, name);
		if (tables.length == 0)
			throw new RequestException("table", "Table not found: " + name);
		return tables[0];
	}

	public static PagingInfo resolve(ConnectionInfo connection, String schema, String version, String name, boolean required, boolean views) throws ServiceException
	{
		return findTable(connection, connection.getCatalog(), schema, name, required, views);
	}

	public static MethodInfo getTable(ServiceRequest request, String name, boolean required) throws ServiceException
	{
		PagingInfo table = findTable((ConnectionInfo)request.getAttribute("connection"), null, null, name, required, true);
		ResultRow properties = new ResultRow();
		properties.set("other:TableHref", table.getAttribute("other:TableHref"));
		return new MethodInfo(table.getName(), Types.VARCHAR, properties);
	}

	public static synchronized List<MethodInfo> getColumns(ServiceRequest request, String schema, String version, String table) throws ServiceException
	{
		if (columnCache.isEmpty())
		{
			for (ResultRow row : new MetadataSource(request).listColumns(null))
			{
				String key = StringUtils.toLowerCase(row.getString("TableName"));
				if (!columnCache.containsKey(key))
					columnCache.put(key, new ArrayList<MethodInfo>());
				columnCache.get(key).add(new MethodInfo(row.getString("columnname"), Types.VARCHAR, row));
			}
		}
		List<MethodInfo> columns = columnCache.get(StringUtils.toLowerCase(table));
		return columns != null ? columns : new ArrayList<MethodInfo>();
	}

	public static java.util.Hashtable<String, String> getHttpSettings(ServiceRequest request)
	{
		return new java.util.Hashtable<String, String>();
	}
}
