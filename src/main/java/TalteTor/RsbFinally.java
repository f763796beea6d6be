package TalteTor;

/** rsb:finally, a keyword of the script language that the shipped scripts do not use. */
public class RsbFinally extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("finally");

	public RsbFinally(KeywordContext context)
	{
		super(context);
	}
}
