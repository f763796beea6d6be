package TalteTor;

import java.util.Vector;
import org.w3c.dom.Element;

/** One keyword element of a script (e.g. rsb:call) with its parameters, its parent and the statement made for it. */
public class KeywordContext
{
	public Statement statement;
	public Vector<KeywordParameter> parameters = new Vector<KeywordParameter>();
	private String keyword;
	private KeywordContext parent;
	private Element element;

	public KeywordContext(String keyword, KeywordContext parent, Element element)
	{
		this.keyword = keyword;
		this.parent = parent;
		this.element = element;
	}

	public String getKeyword()
	{
		return keyword;
	}

	public String getName()
	{
		return keyword.substring(keyword.indexOf(':') + 1);
	}

	public KeywordContext getParent()
	{
		return parent;
	}

	public Element getElement()
	{
		return element;
	}

	public String getParameter(String name)
	{
		for (KeywordParameter parameter : parameters)
			if (parameter.getName().equalsIgnoreCase(name))
				return parameter.getValue();
		return null;
	}
}
