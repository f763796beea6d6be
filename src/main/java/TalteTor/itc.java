package TalteTor;

/** rsb:notexists, a keyword of the script language that the shipped scripts do not use. */
public class itc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("notexists");

	public itc(KeywordContext context)
	{
		super(context);
	}
}
