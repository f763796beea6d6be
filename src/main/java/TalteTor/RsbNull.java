package TalteTor;

/** rsb:null, a keyword of the script language that the shipped scripts do not use. */
public class RsbNull extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("null");

	public RsbNull(KeywordContext context)
	{
		super(context);
	}
}
