package TalteTor;

/** rsb:select, a keyword of the script language that the shipped scripts do not use. */
public class rvc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("select");

	public rvc(KeywordContext context)
	{
		super(context);
	}
}
