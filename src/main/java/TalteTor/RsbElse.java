package TalteTor;

/** rsb:else, a keyword of the script language that the shipped scripts do not use. */
public class RsbElse extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("else");

	public RsbElse(KeywordContext context)
	{
		super(context);
	}
}
