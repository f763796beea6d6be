package TalteTor;

/** The statement the script engine runs for one keyword element. */
public abstract class Statement
{
	protected KeywordContext context;

	public Statement(KeywordContext context)
	{
		this.context = context;
	}

	public void execute(ScriptEngine engine) throws ServiceException
	{
		throw new ScriptException("rsb:exec", "The keyword '" + context.getKeyword() + "' is not supported here.", context);
	}
}
