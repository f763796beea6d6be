package TalteTor;

/** rsb:contains, a keyword of the script language that the shipped scripts do not use. */
public class RsbContains extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("contains");

	public RsbContains(KeywordContext context)
	{
		super(context);
	}
}
