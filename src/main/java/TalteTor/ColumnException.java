package TalteTor;

/** An error about a column, with a numeric code (393218 required, 393220 not supported). */
public class ColumnException extends RequestException {

	public ColumnException(int code, String message) {
		super(String.valueOf(code), message);
	}

	public static ColumnException create(int code, String format, Object[] args) {
		return new ColumnException(code, ErrorFactory.format(format, args));
	}
}
