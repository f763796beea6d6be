package TalteTor;

/** rsb:throw, a keyword of the script language that the shipped scripts do not use. */
public class RsbThrow extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("throw");

	public RsbThrow(KeywordContext context)
	{
		super(context);
	}
}
