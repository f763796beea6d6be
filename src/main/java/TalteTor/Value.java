package TalteTor;

import java.math.BigDecimal;

/** A value the engine compares, groups and selects; compare holds the engine's comparison rules. */
public class Value
{
	private Object value;

	public Value(Object value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}

	protected void set(Object value)
	{
		this.value = value;
	}

	public static int compare(Object a, Object b, Options options)
	{
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		BigDecimal x = toNumber(a), y = toNumber(b);
		if (x != null && y != null && (a instanceof Number || b instanceof Number))
			return x.compareTo(y);
		if (a instanceof DateTimeValue || b instanceof DateTimeValue)
			return Long.compare(toTime(a), toTime(b));
		if (a instanceof Boolean || b instanceof Boolean)
			return Boolean.compare(toBoolean(a), toBoolean(b));
		String s = a.toString(), t = b.toString();
		return options == null || options.isCaseInsensitive() ? s.compareToIgnoreCase(t) : s.compareTo(t);
	}

	public static BigDecimal toNumber(Object v)
	{
		if (v instanceof BigDecimal)
			return (BigDecimal) v;
		if (v instanceof Number)
			return new BigDecimal(v.toString());
		try
		{
			return v == null ? null : new BigDecimal(v.toString().trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	public static boolean toBoolean(Object v)
	{
		return v instanceof Boolean ? (Boolean) v : "true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString());
	}

	private static long toTime(Object v)
	{
		return (v instanceof DateTimeValue ? (DateTimeValue) v : DateTimeValue.parse(v.toString())).getTime();
	}
}
