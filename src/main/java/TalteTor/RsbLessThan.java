package TalteTor;

/** rsb:lessthan, a keyword of the script language that the shipped scripts do not use. */
public class RsbLessThan extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("lessthan");

	public RsbLessThan(KeywordContext context)
	{
		super(context);
	}
}
