package TalteTor;

/** A SQL literal: a string, number, boolean, date-time or NULL, or an {@code @name} parameter before binding. */
public class LiteralValue extends FilterNode {
	private final String text;
	private final ValueData value;

	public LiteralValue(String text) {
		this(text, ValueData.nullValue());
	}

	public LiteralValue(ValueType type, String value) {
		this(null, new ValueData(type, value));
	}

	public LiteralValue(ValueType type, String value, int sqlType) {
		this(null, new ValueData(value == null ? ValueType.NULL : type, value, sqlType, ValueData.DEFAULT));
	}

	public LiteralValue(ValueData value) {
		this(null, value);
	}

	public LiteralValue(String text, ValueData value) {
		this.text = text;
		this.value = value;
	}

	public String getText() {
		return text != null ? text : value.asString(null);
	}

	public ValueData getValue() {
		return value;
	}

	public ValueData evaluate() {
		return value;
	}

	public boolean isNull() {
		return value.getValue() == null;
	}

	public boolean hasValue() {
		return value.getValue() != null;
	}

	public int getType() {
		return value.getDataType();
	}

	public String getString() {
		return value.asString(null);
	}

	public String toString() {
		if (isNull())
			return text != null ? text : "NULL";
		if (value.getType() == ValueType.NUMBER || value.getType() == ValueType.BOOLEAN)
			return getText();
		return "'" + getText().replace("'", "''") + "'";
	}
}
