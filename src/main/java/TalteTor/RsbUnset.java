package TalteTor;

/** rsb:unset, a keyword of the script language that the shipped scripts do not use. */
public class RsbUnset extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("unset");

	public RsbUnset(KeywordContext context)
	{
		super(context);
	}
}
