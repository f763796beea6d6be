package TalteTor;

/** rsb:return, a keyword of the script language that the shipped scripts do not use. */
public class RsbReturn extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("return");

	public RsbReturn(KeywordContext context)
	{
		super(context);
	}
}
