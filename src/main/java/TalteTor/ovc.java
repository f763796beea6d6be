package TalteTor;

/** rsb:throw, a keyword of the script language that the shipped scripts do not use. */
public class ovc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("throw");

	public ovc(KeywordContext context)
	{
		super(context);
	}
}
