package TalteTor;

/** The string helpers (OAuthUtils) with the members only StringUtils callers use. */
public class StringUtils extends OAuthUtils {
	public static final String LINE_BREAK = "\n";

	public static boolean containsIgnoreCase(String[] values, String value, boolean ignoreCase) {
		return contains(values, value, ignoreCase);
	}

	public static boolean containsAny(String s, String[] parts, boolean ignoreCase) {
		for (String part : parts) {
			if (contains(s, part, ignoreCase)) {
				return true;
			}
		}
		return false;
	}

	public static String toKey(String s) {
		return normalizeKey(s);
	}

	public static int parseIntOr(String s, int defaultValue) {
		return toInt(s, defaultValue);
	}
}
