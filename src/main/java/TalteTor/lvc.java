package TalteTor;

/** rsb:greaterthan, a keyword of the script language that the shipped scripts do not use. */
public class lvc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("greaterthan");

	public lvc(KeywordContext context)
	{
		super(context);
	}
}
