package TalteTor;

/** rsb:notexists, a keyword of the script language that the shipped scripts do not use. */
public class RsbNotExists extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("notexists");

	public RsbNotExists(KeywordContext context)
	{
		super(context);
	}
}
