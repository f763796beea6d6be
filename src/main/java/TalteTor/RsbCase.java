package TalteTor;

/** rsb:case, a keyword of the script language that the shipped scripts do not use. */
public class RsbCase extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("case");

	public RsbCase(KeywordContext context)
	{
		super(context);
	}
}
