package TalteTor;

/** rsb:exists, a keyword of the script language that the shipped scripts do not use. */
public class RsbExists extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("exists");

	public RsbExists(KeywordContext context)
	{
		super(context);
	}
}
