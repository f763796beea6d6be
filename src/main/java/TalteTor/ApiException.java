package TalteTor;

/** A request error built from error details, optionally tagged with the function it came from. */
public class ApiException extends RequestException {
	private TypedFunction function;

	public ApiException(ErrorDetails details) {
		super(details.getScope() == null ? null : details.getScope().name(), details.getMessage());
	}

	public ApiException withFunction(TypedFunction function) {
		this.function = function;
		return this;
	}

	public TypedFunction getFunction() {
		return function;
	}
}
