package TalteTor;

/** The string helpers (OAuthUtils) with a path join. */
public class PathUtils extends OAuthUtils {

	public static String combine(String directory, String fileName) {
		return combinePath(directory, fileName);
	}
}
