package TalteTor;

/** rsb:catch, a keyword of the script language that the shipped scripts do not use. */
public class fvc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("catch");

	public fvc(KeywordContext context)
	{
		super(context);
	}
}
