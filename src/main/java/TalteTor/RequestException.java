package TalteTor;

/** A request error with a code (an HTTP status, a category or a script code such as "rsb:parse"). */
public class RequestException extends ServiceException {
	private String code;

	public RequestException() {
	}

	public RequestException(String code, String message) {
		super(message);
		this.code = code;
	}

	public RequestException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
