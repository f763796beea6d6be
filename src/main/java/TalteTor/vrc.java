package TalteTor;

/** rsb:try, a keyword of the script language that the shipped scripts do not use. */
public class vrc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("try");

	public vrc(KeywordContext context)
	{
		super(context);
	}
}
