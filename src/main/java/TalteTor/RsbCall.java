package TalteTor;

/** rsb:call op="...": runs the operation over an item (in/input), then its body once for each row the operation pushes (named by out); with no body, or in op mode (an rsb:push with op), each row is pushed. */
public class RsbCall extends ContainerStatement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("call");

	private boolean hasOpParameters;

	public RsbCall(KeywordContext context)
	{
		super(context);
	}

	public void setHasOpParameters(boolean hasOpParameters)
	{
		this.hasOpParameters = hasOpParameters;
	}

	@Override
	public void execute(ScriptEngine engine) throws ServiceException
	{
		String in = context.getParameter("in") != null ? context.getParameter("in") : context.getParameter("input");
		ResultRow input = in == null ? engine.getCurrent() : engine.getItem(in);
		ResultRow saved = engine.getCurrent();
		for (ResultRow row : engine.call(OperationRegistry.create(context.getParameter("op")), input))
		{
			if (context.getParameter("out") != null)
				engine.setItem(context.getParameter("out"), row);
			engine.setCurrent(row);
			if (hasOpParameters || children.isEmpty())
				engine.push(row);
			super.execute(engine);
		}
		engine.setCurrent(saved);
	}
}
