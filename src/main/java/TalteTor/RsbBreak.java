package TalteTor;

/** rsb:break, a keyword of the script language that the shipped scripts do not use. */
public class RsbBreak extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("break");

	public RsbBreak(KeywordContext context)
	{
		super(context);
	}
}
