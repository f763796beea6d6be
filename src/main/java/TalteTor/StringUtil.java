package TalteTor;

import java.nio.charset.StandardCharsets;

/** The string helpers (OAuthUtils) with the text of a writer's output. */
public class StringUtil extends OAuthUtils {

	public static String toText(Object output) {
		if (output == null) {
			return null;
		}
		return output instanceof byte[] ? new String((byte[]) output, StandardCharsets.UTF_8) : output.toString();
	}
}
