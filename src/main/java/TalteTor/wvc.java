package TalteTor;

/** rsb:render, a keyword of the script language that the shipped scripts do not use. */
public class wvc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("render");

	public wvc(KeywordContext context)
	{
		super(context);
	}
}
