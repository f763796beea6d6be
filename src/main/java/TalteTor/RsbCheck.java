package TalteTor;

/** rsb:check, a keyword of the script language that the shipped scripts do not use. */
public class RsbCheck extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("check");

	public RsbCheck(KeywordContext context)
	{
		super(context);
	}
}
