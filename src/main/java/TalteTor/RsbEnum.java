package TalteTor;

/** rsb:enum, a keyword of the script language that the shipped scripts do not use. */
public class RsbEnum extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("enum");

	public RsbEnum(KeywordContext context)
	{
		super(context);
	}
}
