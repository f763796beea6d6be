package TalteTor;

/** rsb:equals, a keyword of the script language that the shipped scripts do not use. */
public class pvc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("equals");

	public pvc(KeywordContext context)
	{
		super(context);
	}
}
