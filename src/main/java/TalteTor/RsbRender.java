package TalteTor;

/** rsb:render, a keyword of the script language that the shipped scripts do not use. */
public class RsbRender extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("render");

	public RsbRender(KeywordContext context)
	{
		super(context);
	}
}
