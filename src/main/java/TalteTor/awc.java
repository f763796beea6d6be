package TalteTor;

/** rsb:setm, a keyword of the script language that the shipped scripts do not use. */
public class awc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("setm");

	public awc(KeywordContext context)
	{
		super(context);
	}
}
