package TalteTor;

/** rsb:lessthan, a keyword of the script language that the shipped scripts do not use. */
public class lsc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("lessthan");

	public lsc(KeywordContext context)
	{
		super(context);
	}
}
