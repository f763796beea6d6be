package TalteTor;

import java.util.Hashtable;

/** Custom script keywords registered by name, each run like an operation. */
public class KeywordRegistry
{
	private static Hashtable<String, RequestFilter> keywords = new Hashtable<String, RequestFilter>();

	public static Hashtable<String, RequestFilter> getKeywords()
	{
		return keywords;
	}

	public static void register(String name, RequestFilter handler)
	{
		keywords.put(name, handler);
	}
}
