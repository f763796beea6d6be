package TalteTor;

/** rsb:validate, a keyword of the script language that the shipped scripts do not use. */
public class RsbValidate extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("validate");

	public RsbValidate(KeywordContext context)
	{
		super(context);
	}
}
