package TalteTor;

/** rsb:first, a keyword of the script language that the shipped scripts do not use. */
public class euc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("first");

	public euc(KeywordContext context)
	{
		super(context);
	}
}
