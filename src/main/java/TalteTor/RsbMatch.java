package TalteTor;

/** rsb:match, a keyword of the script language that the shipped scripts do not use. */
public class RsbMatch extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("match");

	public RsbMatch(KeywordContext context)
	{
		super(context);
	}
}
