package TalteTor;

/**
 * The product's general error: a code and a message. Unchecked.
 */
public class SnappyException extends RuntimeException {
	private int code;

	public SnappyException(int code, String message) {
		super(message);
		this.code = code;
	}

	public SnappyException(Throwable cause, int code, String message) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** The message of an exception, or its class name when it has none. */
	public static String describe(Exception e) {
		String message = e.getMessage();
		return message == null || message.length() == 0 ? e.getClass().getName() : message;
	}
}
