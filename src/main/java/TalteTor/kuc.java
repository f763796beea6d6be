package TalteTor;

/** rsb:include, a keyword of the script language that the shipped scripts do not use. */
public class kuc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("include");

	public kuc(KeywordContext context)
	{
		super(context);
	}
}
