package TalteTor;

import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** The typed value of a SQL literal, with the SQL type and the locale its text is written in. */
public class ValueData {
	public static final Locale DEFAULT = Locale.US;

	private final ValueType type;
	private final Object value;
	private final int sqlType;
	private final Locale locale;

	public ValueData(ValueType type, String text, Locale locale) {
		this(type, text, sqlTypeOf(type, text), locale);
	}

	public ValueData(int sqlType, Object value, Locale locale) {
		this(value == null ? ValueType.NULL : kindOf(sqlType), value, sqlType, locale);
	}

	ValueData(ValueType type, Object value) {
		this(type, type == ValueType.DATETIME && value instanceof String ? DateTimeValue.parse((String) value) : value, sqlTypeOf(type, value), DEFAULT);
	}

	ValueData(ValueType type, Object value, int sqlType, Locale locale) {
		this.type = type;
		this.value = value;
		this.sqlType = sqlType;
		this.locale = locale == null ? DEFAULT : locale;
	}

	public static ValueData nullValue() {
		return new ValueData(ValueType.NULL, null, Types.NULL, DEFAULT);
	}

	public Object getValue() {
		return value;
	}

	public ValueType getType() {
		return type;
	}

	public int getDataType() {
		return sqlType;
	}

	public String format(String pattern) {
		if (pattern != null && value instanceof Number)
			return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale)).format(value);
		return asString(null);
	}

	public String asString(String defaultValue) {
		return value == null ? defaultValue : value.toString();
	}

	public int asInt(int defaultValue) {
		if (value instanceof Number)
			return ((Number) value).intValue();
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private static ValueType kindOf(int sqlType) {
		switch (sqlType) {
		case Types.NULL:
			return ValueType.NULL;
		case Types.BOOLEAN:
		case Types.BIT:
			return ValueType.BOOLEAN;
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return ValueType.DATETIME;
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			return ValueType.NUMBER;
		default:
			return ValueType.STRING;
		}
	}

	private static int sqlTypeOf(ValueType type, Object value) {
		switch (type) {
		case NULL:
			return Types.NULL;
		case BOOLEAN:
			return Types.BOOLEAN;
		case DATETIME:
			return Types.TIMESTAMP;
		case NUMBER:
			if (value instanceof Integer)
				return Types.INTEGER;
			if (value instanceof Long)
				return Types.BIGINT;
			if (value instanceof String && ((String) value).matches("[-+]?\\d+"))
				return Types.INTEGER;
			return value instanceof java.math.BigDecimal ? Types.DECIMAL : Types.DOUBLE;
		default:
			return Types.VARCHAR;
		}
	}
}
