package TalteTor;

/** rsb:greaterthan, a keyword of the script language that the shipped scripts do not use. */
public class RsbGreaterThan extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("greaterthan");

	public RsbGreaterThan(KeywordContext context)
	{
		super(context);
	}
}
