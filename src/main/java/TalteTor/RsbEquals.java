package TalteTor;

/** rsb:equals, a keyword of the script language that the shipped scripts do not use. */
public class RsbEquals extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("equals");

	public RsbEquals(KeywordContext context)
	{
		super(context);
	}
}
