package TalteTor;

/** rsb:notnull, a keyword of the script language that the shipped scripts do not use. */
public class RsbNotNull extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("notnull");

	public RsbNotNull(KeywordContext context)
	{
		super(context);
	}
}
