package TalteTor;

/** rsb:continue, a keyword of the script language that the shipped scripts do not use. */
public class RsbContinue extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("continue");

	public RsbContinue(KeywordContext context)
	{
		super(context);
	}
}
