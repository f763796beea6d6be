package TalteTor;

/** rsb:last, a keyword of the script language that the shipped scripts do not use. */
public class zvc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("last");

	public zvc(KeywordContext context)
	{
		super(context);
	}
}
