package TalteTor;

import java.io.FileWriter;
import java.security.SecureRandom;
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
		if (node instanceof AndNode)
		{
			AndNode and = (AndNode)node;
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

	public static String getFilterValue(FilterNode node, String name)
	{
		return findValue(node, name);
	}

	public static String getColumnValue(List<MemberDecl> columns, String name)
	{
		return findValue(columns, name);
	}

	private static boolean isColumn(FilterNode node, String name)
	{
		return node instanceof MethodDecl && OAuthUtils.equalsIgnoreCase(((MethodDecl)node).getName(), name);
	}

	public static java.util.Hashtable<String, String> getHttpSettings(ServiceRequest request)
	{
		return new java.util.Hashtable<String, String>();
	}
}
