package TalteTor;

/** A missing or invalid input or connection property. */
public class ParameterException extends RequestException {

	public ParameterException(String message) {
		super(null, message);
	}

	public static ParameterException required(String format, String name) {
		return new ParameterException(ErrorFactory.format(format, new Object[] { name }));
	}

	public static ParameterException invalid(String message) {
		return new ParameterException(message);
	}
}
