package TalteTor;

/** A formula that does not parse, with the 1-based position of the fault. */
public class ExpressionSyntaxException extends ExpressionException {
	private int position;

	public ExpressionSyntaxException(String message, int position) {
		super(message);
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
