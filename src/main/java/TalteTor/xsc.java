package TalteTor;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** rsb:info: the script's title, its columns (attr) and inputs; an input's default fills the item when it is not set. */
public class xsc extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("info");

	public xsc(KeywordContext context)
	{
		super(context);
	}

	@Override
	public void execute(ScriptEngine engine) throws ServiceException
	{
		NodeList nodes = context.getElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			if (!(nodes.item(i) instanceof Element))
				continue;
			Element element = (Element)nodes.item(i);
			String name = element.getAttribute("name");
			if (element.getTagName().equals("attr"))
				engine.getColumns().add(name.endsWith("#") ? name.substring(0, name.length() - 1) : name);
			else if (element.getTagName().equals("input") && element.hasAttribute("default") && engine.getCurrent().getString(name) == null)
				engine.getCurrent().set(name, element.getAttribute("default"));
		}
	}
}
