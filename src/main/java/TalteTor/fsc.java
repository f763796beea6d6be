package TalteTor;

/** rsb:notnull, a keyword of the script language that the shipped scripts do not use. */
public class fsc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("notnull");

	public fsc(KeywordContext context)
	{
		super(context);
	}
}
