package TalteTor;

/** The string helpers (OAuthUtils) with a substring by start and end index. */
public class TextUtil extends OAuthUtils {

	public static String substring(String text, int start, int end) {
		return text.substring(start, end);
	}
}
