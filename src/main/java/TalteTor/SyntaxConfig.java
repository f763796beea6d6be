package TalteTor;

/** The syntax of one script keyword, and the prefixes that mark a script keyword (rsb:, api:). */
public class SyntaxConfig
{
	private static final String[] PREFIXES = { "rsb", "api" };

	private String name;

	public SyntaxConfig(String name)
	{
		this.name = name;
	}

	public boolean matches(String name)
	{
		return this.name.equalsIgnoreCase(name);
	}

	public static boolean isRecognized(String keyword)
	{
		int colon = keyword == null ? -1 : keyword.indexOf(':');
		return colon > 0 && colon < keyword.length() - 1 && StringUtils.contains(PREFIXES, keyword.substring(0, colon), true);
	}
}
