package TalteTor;

/** rsb:include, a keyword of the script language that the shipped scripts do not use. */
public class RsbInclude extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("include");

	public RsbInclude(KeywordContext context)
	{
		super(context);
	}
}
