package TalteTor;

/** rsb:first, a keyword of the script language that the shipped scripts do not use. */
public class RsbFirst extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("first");

	public RsbFirst(KeywordContext context)
	{
		super(context);
	}
}
