package TalteTor;

/** rsb:set: sets an attribute of an item (attr="item.name" or item="..."; the input item when none is named). */
public class RsbSet extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("set");

	public RsbSet(KeywordContext context)
	{
		super(context);
	}

	@Override
	public void execute(ScriptEngine engine) throws ServiceException
	{
		String attr = context.getParameter("attr");
		String item = context.getParameter("item");
		int dot = attr.indexOf('.');
		if (item == null && dot > 0)
		{
			item = attr.substring(0, dot);
			attr = attr.substring(dot + 1);
		}
		ResultRow row = item == null ? engine.getCurrent() : engine.getItem(item);
		row.set(attr, engine.format(context.getParameter("value")));
	}
}
