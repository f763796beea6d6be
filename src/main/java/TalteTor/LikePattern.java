package TalteTor;

/** The shape of a LIKE pattern: 'abc%' starts with, '%abc%' contains, '%abc' ends with, no wildcard is equal, anything else is a pattern. */
public class LikePattern
{
	public enum MatchType
	{
		StartsWith, Contains, EndsWith, Equals, Pattern
	}

	public static MatchType getMatchType(String pattern)
	{
		if (pattern == null || pattern.indexOf('_') >= 0)
			return MatchType.Pattern;
		boolean head = pattern.startsWith("%");
		boolean tail = pattern.length() > 1 && pattern.endsWith("%");
		String inner = pattern.substring(head ? 1 : 0, pattern.length() - (tail ? 1 : 0));
		if (inner.length() == 0 || inner.indexOf('%') >= 0)
			return MatchType.Pattern;
		return head && tail ? MatchType.Contains : tail ? MatchType.StartsWith : head ? MatchType.EndsWith : MatchType.Equals;
	}
}
