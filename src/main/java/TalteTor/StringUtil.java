package TalteTor;

import java.nio.charset.StandardCharsets;

/** The string helpers (StringUtils) with the text of a writer's output. */
public class StringUtil extends StringUtils {

	public static String toText(Object output) {
		if (output == null) {
			return null;
		}
		return output instanceof byte[] ? new String((byte[]) output, StandardCharsets.UTF_8) : output.toString();
	}
}
