package TalteTor;

import java.util.Vector;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** rsb:info: the script's title, its columns (attr), inputs and outputs; an input's default fills the item when it is not set, a required one must be set, by the item or the connection; the outputs (all fields with "*") are the rows' columns. */
public class RsbInfo extends Statement
{
	public static final SyntaxConfig KEYWORD = new SyntaxConfig("info");

	public RsbInfo(KeywordContext context)
	{
		super(context);
	}

	@Override
	public void execute(ScriptEngine engine) throws ServiceException
	{
		NodeList nodes = context.getElement().getChildNodes();
		Vector<String> outputs = new Vector<String>();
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
			else if (element.getTagName().equals("input") && element.getAttribute("required").equals("true") && StringUtils.isNullOrEmpty(engine.getCurrent().getString(name))
				&& (engine.getConnection() == null || StringUtils.isNullOrEmpty(engine.getConnection().getProperty(name))))
				throw ParameterException.required("Required Input or Connection Property: [{0}] is missing, or not supported by this query.", name);
			else if (element.getTagName().equals("output"))
				outputs.add(name);
		}
		if (!outputs.remove("*") && !outputs.isEmpty())
			engine.setOutputs(outputs);
		engine.getColumns().addAll(outputs);
	}
}
