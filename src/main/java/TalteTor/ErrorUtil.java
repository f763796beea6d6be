package TalteTor;

/** The string helpers (OAuthUtils) with the description of an error. */
public class ErrorUtil extends OAuthUtils {

	public static String describe(Exception e) {
		return messageOf(e);
	}
}
