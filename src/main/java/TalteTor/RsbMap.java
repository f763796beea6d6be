package TalteTor;

/** rsb:map, a keyword of the script language that the shipped scripts do not use. */
public class RsbMap extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("map");

	public RsbMap(KeywordContext context)
	{
		super(context);
	}
}
