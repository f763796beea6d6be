package TalteTor;

/** rsb:setm, a keyword of the script language that the shipped scripts do not use. */
public class RsbSetm extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("setm");

	public RsbSetm(KeywordContext context)
	{
		super(context);
	}
}
