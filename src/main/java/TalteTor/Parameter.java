package TalteTor;

/** A named statement parameter ({@code @name}) and its value. */
public class Parameter {
	private final String name;
	private final int sqlType;
	private final Object value;

	public Parameter(String name, Object value) {
		this(name, java.sql.Types.VARCHAR, value);
	}

	public Parameter(String name, int sqlType, String value) {
		this(name, sqlType, (Object) value);
	}

	private Parameter(String name, int sqlType, Object value) {
		this.name = name;
		this.sqlType = sqlType;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return sqlType;
	}

	public Object getValue() {
		return value;
	}
}
