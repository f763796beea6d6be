package TalteTor;

/** rsb:select, a keyword of the script language that the shipped scripts do not use. */
public class RsbSelect extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("select");

	public RsbSelect(KeywordContext context)
	{
		super(context);
	}
}
