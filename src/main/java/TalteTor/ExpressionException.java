package TalteTor;

/** An error while evaluating a formula. */
public class ExpressionException extends Exception {

	public ExpressionException(String message) {
		super(message);
	}
}
