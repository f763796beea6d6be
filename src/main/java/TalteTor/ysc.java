package TalteTor;

/** rsb:enum, a keyword of the script language that the shipped scripts do not use. */
public class ysc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("enum");

	public ysc(KeywordContext context)
	{
		super(context);
	}
}
