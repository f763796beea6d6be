package TalteTor;

/** rsb:import, a keyword of the script language that the shipped scripts do not use. */
public class RsbImport extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("import");

	public RsbImport(KeywordContext context)
	{
		super(context);
	}
}
