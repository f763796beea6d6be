package TalteTor;

/** rsb:else, a keyword of the script language that the shipped scripts do not use. */
public class ivc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("else");

	public ivc(KeywordContext context)
	{
		super(context);
	}
}
