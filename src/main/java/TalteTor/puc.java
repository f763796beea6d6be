package TalteTor;

/** rsb:continue, a keyword of the script language that the shipped scripts do not use. */
public class puc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("continue");

	public puc(KeywordContext context)
	{
		super(context);
	}
}
