package TalteTor;

/** Escapes a name for quoting: the closing quote inside the name is doubled. */
public class QuoteUtil extends StringUtils {

	public static String escape(String name, String open, String close) {
		return name == null ? null : name.replace(close, close + close);
	}
}
