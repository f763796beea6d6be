package TalteTor;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** Reads a table definition (.rsd) of the catalog's scripts: one row per attr (data) and input of its info element. */
public class DefinitionReader
{
	private final MetadataSource source;
	private final String location;

	public DefinitionReader(MetadataSource source, String location)
	{
		this.source = source;
		this.location = location;
	}

	public String resolvePath(String path)
	{
		String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
		return location == null ? name : location + "/" + name;
	}

	public RequestTarget[] readRows(String path) throws Exception
	{
		String script = source.getSchema().getScript(path.substring(path.lastIndexOf('/') + 1));
		if (script == null)
			throw new ServiceException("The definition " + path + " was not found.");
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		List<RequestTarget> rows = new ArrayList<RequestTarget>();
		for (Node info = root.getFirstChild(); info != null; info = info.getNextSibling())
		{
			if (!(info instanceof Element) || !info.getNodeName().endsWith(":info"))
				continue;
			for (Node item = info.getFirstChild(); item != null; item = item.getNextSibling())
			{
				if (!(item instanceof Element))
					continue;
				RequestTarget row = new RequestTarget();
				row.set("info:type", item.getNodeName().equals("attr") ? "data" : item.getNodeName());
				NamedNodeMap attributes = item.getAttributes();
				for (int i = 0; i < attributes.getLength(); i++)
				{
					String name = attributes.item(i).getNodeName();
					String value = attributes.item(i).getNodeValue();
					if (name.equals("xs:type"))
						row.set("info:datatype", value);
					else if (name.equals("key"))
						row.set("info:iskey", value);
					else if (name.indexOf(':') < 0)
						row.set("info:" + name, value);
					else
						row.set(name, value);
				}
				rows.add(row);
			}
		}
		return rows.toArray(new RequestTarget[0]);
	}
}
