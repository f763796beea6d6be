package TalteTor;

/** rsb:default, a keyword of the script language that the shipped scripts do not use. */
public class psc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("default");

	public psc(KeywordContext context)
	{
		super(context);
	}
}
