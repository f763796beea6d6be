package TalteTor;

/** rsb:script: the script, or a part of it run only for its method (method="GET"). */
public class RsbScript extends ContainerStatement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("script");

	public RsbScript(KeywordContext context)
	{
		super(context);
	}

	@Override
	public void execute(ScriptEngine engine) throws ServiceException
	{
		String method = context.getParameter("method");
		if (method == null || method.equalsIgnoreCase(engine.getMethod()))
			super.execute(engine);
	}
}
