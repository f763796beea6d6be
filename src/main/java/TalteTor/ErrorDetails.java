package TalteTor;

/** The details of an error: its scope and message, made directly or with its builder. */
public class ErrorDetails {
	private ErrorScope scope;
	private String message;

	public ErrorDetails(ErrorScope scope, String message) {
		this.scope = scope;
		this.message = message;
	}

	public ErrorScope getScope() {
		return scope;
	}

	public String getMessage() {
		return message;
	}

	public static ErrorDetailsBuilder message(String message) {
		return new ErrorDetailsBuilder().message(message);
	}

	public static class ErrorDetailsBuilder {
		private ErrorScope scope;
		private String message;

		public ErrorDetailsBuilder message(String message) {
			this.message = message;
			return this;
		}

		public ErrorDetailsBuilder category(ErrorScope scope) {
			this.scope = scope;
			return this;
		}

		public ErrorDetails build() {
			return new ErrorDetails(scope, message);
		}
	}
}
