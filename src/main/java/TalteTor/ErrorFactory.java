package TalteTor;

/** Makes the product's errors and their message texts ({0}-style arguments). */
public class ErrorFactory {

	public static String format(String text, Object[] args) {
		if (text == null || args == null) {
			return text;
		}
		for (int i = 0; i < args.length; i++) {
			text = text.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return text;
	}

	public static String text(String text) {
		return text;
	}

	public static RequestException create(String source, String text, Object[] args) {
		return new RequestException(source, source + ": " + format(text, args));
	}

	public static ApiException createFromMessage(String message) {
		return new ApiException(new ErrorDetails(null, message));
	}

	public static ApiException create(ErrorDetails details) {
		return new ApiException(details);
	}

	public static ApiException create(ErrorDetails details, Exception cause) {
		ApiException e = new ApiException(details);
		e.initCause(cause);
		return e;
	}

	public static RequestException wrap(Throwable e) {
		if (e instanceof RequestException) {
			return (RequestException) e;
		}
		return new RequestException(null, StringUtils.messageOf(e), e);
	}

	public static String getStatusCode(Exception e) {
		return e instanceof RequestException ? ((RequestException) e).getCode() : null;
	}
}
