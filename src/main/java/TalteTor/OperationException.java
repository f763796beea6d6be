package TalteTor;

/** A stored procedure (operation) that failed. */
public class OperationException extends RequestException {

	public OperationException(String message) {
		super(null, message);
	}
}
