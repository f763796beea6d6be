package TalteTor;

/** rsb:notequals, a keyword of the script language that the shipped scripts do not use. */
public class qvc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("notequals");

	public qvc(KeywordContext context)
	{
		super(context);
	}
}
