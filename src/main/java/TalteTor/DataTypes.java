package TalteTor;

import java.math.BigDecimal;

/** The value kinds of the engine's typed values. */
public class DataTypes
{
	public enum Kind
	{
		BYTE, SHORT, INT, UNSIGNED_BYTE, UNSIGNED_SHORT, LONG, UNSIGNED_INT, UNSIGNED_LONG, FLOAT, DOUBLE, STRING, BOOLEAN, DATE_TIME, DECIMAL, BINARY, TEXT_BACKED;

		public int code()
		{
			return ordinal() + 1;
		}
	}

	public static int codeOf(Object v, boolean unsigned)
	{
		Kind k;
		if (v instanceof Byte)
			k = unsigned ? Kind.UNSIGNED_BYTE : Kind.BYTE;
		else if (v instanceof Short)
			k = unsigned ? Kind.UNSIGNED_SHORT : Kind.SHORT;
		else if (v instanceof Integer)
			k = unsigned ? Kind.UNSIGNED_INT : Kind.INT;
		else if (v instanceof Long)
			k = unsigned ? Kind.UNSIGNED_LONG : Kind.LONG;
		else if (v instanceof Float)
			k = Kind.FLOAT;
		else if (v instanceof Double)
			k = Kind.DOUBLE;
		else if (v instanceof Boolean)
			k = Kind.BOOLEAN;
		else if (v instanceof DateTimeValue)
			k = Kind.DATE_TIME;
		else if (v instanceof BigDecimal)
			k = Kind.DECIMAL;
		else if (v instanceof byte[])
			k = Kind.BINARY;
		else if (v instanceof TextBackedValue)
			k = Kind.TEXT_BACKED;
		else
			k = Kind.STRING;
		return k.code();
	}
}
