package TalteTor;

/** rsb:finally, a keyword of the script language that the shipped scripts do not use. */
public class msc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("finally");

	public msc(KeywordContext context)
	{
		super(context);
	}
}
