package TalteTor;

/** The string helpers (OAuthUtils) with the members only StringUtils callers use. */
public class StringUtils extends OAuthUtils {
	public static final String LINE_BREAK = "\n";

	public static boolean containsAny(String s, String[] parts, boolean ignoreCase) {
		for (String part : parts) {
			if (contains(s, part, ignoreCase)) {
				return true;
			}
		}
		return false;
	}
}
