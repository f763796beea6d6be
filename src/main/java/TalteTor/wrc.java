package TalteTor;

/** rsb:validate, a keyword of the script language that the shipped scripts do not use. */
public class wrc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("validate");

	public wrc(KeywordContext context)
	{
		super(context);
	}
}
