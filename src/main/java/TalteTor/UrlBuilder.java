package TalteTor;

/** Joins path segments onto a base URL. */
public class UrlBuilder
{
	private StringBuilder url;

	public UrlBuilder(String base)
	{
		url = new StringBuilder(base);
	}

	public void addPathSegments(String[] segments)
	{
		for (String segment : segments)
		{
			if (url.length() > 0 && url.charAt(url.length() - 1) != '/')
				url.append('/');
			url.append(segment.startsWith("/") ? segment.substring(1) : segment);
		}
	}

	public String build(boolean encode)
	{
		return encode ? url.toString().replace(" ", "%20") : url.toString();
	}
}
