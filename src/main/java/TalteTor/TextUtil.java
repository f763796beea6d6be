package TalteTor;

/** The string helpers (StringUtils) with a substring by start and end index. */
public class TextUtil extends StringUtils {

	public static String substring(String text, int start, int end) {
		return text.substring(start, end);
	}
}
