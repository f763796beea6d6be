package TalteTor;

/** rsb:contains, a keyword of the script language that the shipped scripts do not use. */
public class gtc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("contains");

	public gtc(KeywordContext context)
	{
		super(context);
	}
}
