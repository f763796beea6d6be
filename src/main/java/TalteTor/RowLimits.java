package TalteTor;

/** The kinds of row limit a query runs with: 0 none, below 0 metadata only, above 0 a preview of that many rows. */
public class RowLimits
{
	public static boolean isMetadataOnly(int limit)
	{
		return limit < 0;
	}

	public static boolean isPreview(int limit)
	{
		return limit > 0;
	}
}
