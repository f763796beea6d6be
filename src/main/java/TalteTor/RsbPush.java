package TalteTor;

/** rsb:push: pushes an item (item="...", else the current one) to the script's output. */
public class RsbPush extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("push");

	public RsbPush(KeywordContext context)
	{
		super(context);
	}

	@Override
	public void execute(ScriptEngine engine) throws ServiceException
	{
		String item = context.getParameter("item");
		engine.push(item == null ? engine.getCurrent() : engine.getItem(item));
	}
}
