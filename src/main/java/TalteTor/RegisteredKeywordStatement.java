package TalteTor;

/** A custom keyword: its handler runs with the keyword's parameters over the current item, and the rows it pushes go out. */
public class RegisteredKeywordStatement extends Statement
{
	public RegisteredKeywordStatement(KeywordContext context)
	{
		super(context);
	}

	@Override
	public void execute(ScriptEngine engine) throws ServiceException
	{
		ResultRow input = new ResultRow(engine.getCurrent());
		for (KeywordParameter parameter : context.parameters)
			input.set(parameter.getName(), parameter.getValue());
		for (ResultRow row : engine.call(KeywordRegistry.getKeywords().get(context.getName()), input))
			engine.push(row);
	}
}
