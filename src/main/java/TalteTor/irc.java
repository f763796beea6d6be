package TalteTor;

/** rsb:null, a keyword of the script language that the shipped scripts do not use. */
public class irc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("null");

	public irc(KeywordContext context)
	{
		super(context);
	}
}
