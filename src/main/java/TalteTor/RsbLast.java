package TalteTor;

/** rsb:last, a keyword of the script language that the shipped scripts do not use. */
public class RsbLast extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("last");

	public RsbLast(KeywordContext context)
	{
		super(context);
	}
}
