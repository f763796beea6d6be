package TalteTor;

/** What the engine knows of function names. */
public class FunctionNames
{
	private static final String[] AGGREGATES = { "COUNT", "SUM", "MIN", "MAX", "AVG" };

	public static boolean isAggregate(String name)
	{
		for (String a : AGGREGATES)
			if (a.equalsIgnoreCase(name))
				return true;
		return false;
	}

	public static void checkDuplicate(String name, TableRef table) throws RequestException
	{
		throw new RequestException("rsb:select", "The column '" + name + "'" + (table == null ? "" : " of '" + table.getName() + "'") + " is selected twice at the same position.");
	}
}
