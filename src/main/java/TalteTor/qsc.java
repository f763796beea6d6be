package TalteTor;

/** rsb:unset, a keyword of the script language that the shipped scripts do not use. */
public class qsc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("unset");

	public qsc(KeywordContext context)
	{
		super(context);
	}
}
