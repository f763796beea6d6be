package TalteTor;

/** Parses the attribute references of script formatters. */
public class ScriptUtil
{
	public static AttributeName parseAttributeName(String lookup)
	{
		AttributeName result = new AttributeName();
		String text = lookup == null ? "" : lookup.trim();
		int hash = text.indexOf('#');
		if (hash >= 0)
		{
			result.hasIndex = true;
			String index = text.substring(hash + 1);
			int end = 0;
			while (end < index.length() && Character.isDigit(index.charAt(end)))
				end++;
			result.index = end == 0 ? -1 : Integer.parseInt(index.substring(0, end));
			result.suffix = end < index.length() ? index.substring(end) : null;
			text = text.substring(0, hash);
		}
		result.isObject = text.equals("*") || text.endsWith(".*");
		int colon = text.indexOf(':');
		if (colon > 0)
		{
			result.prefix = text.substring(0, colon);
			text = text.substring(colon + 1);
		}
		result.name = text;
		return text.length() == 0 || !text.matches("[\\w.*@-]+") ? null : result;
	}
}
