package TalteTor;

/** rsb:try, a keyword of the script language that the shipped scripts do not use. */
public class RsbTry extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("try");

	public RsbTry(KeywordContext context)
	{
		super(context);
	}
}
