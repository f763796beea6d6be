package TalteTor;

/** rsb:default, a keyword of the script language that the shipped scripts do not use. */
public class RsbDefault extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("default");

	public RsbDefault(KeywordContext context)
	{
		super(context);
	}
}
