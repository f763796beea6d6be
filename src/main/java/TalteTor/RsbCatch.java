package TalteTor;

/** rsb:catch, a keyword of the script language that the shipped scripts do not use. */
public class RsbCatch extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("catch");

	public RsbCatch(KeywordContext context)
	{
		super(context);
	}
}
