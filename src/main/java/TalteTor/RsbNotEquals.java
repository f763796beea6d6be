package TalteTor;

/** rsb:notequals, a keyword of the script language that the shipped scripts do not use. */
public class RsbNotEquals extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("notequals");

	public RsbNotEquals(KeywordContext context)
	{
		super(context);
	}
}
