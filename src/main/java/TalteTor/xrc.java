package TalteTor;

/** rsb:case, a keyword of the script language that the shipped scripts do not use. */
public class xrc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("case");

	public xrc(KeywordContext context)
	{
		super(context);
	}
}
