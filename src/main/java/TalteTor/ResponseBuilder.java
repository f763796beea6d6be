package TalteTor;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/** Builds a JSON document from values addressed by paths such as /json/requests[0]/query/queryString. */
public class ResponseBuilder
{
	private ObjectNode root = JsonNodeFactory.instance.objectNode();

	public void add(String path, String value, int type)
	{
		String[] parts = (path.startsWith("/json/") ? path.substring(6) : path.startsWith("/") ? path.substring(1) : path).split("/");
		com.fasterxml.jackson.databind.JsonNode node = root;
		for (int i = 0; i < parts.length; i++)
		{
			String name = parts[i];
			int index = -1;
			if (name.endsWith("]"))
			{
				index = Integer.parseInt(name.substring(name.indexOf('[') + 1, name.length() - 1));
				name = name.substring(0, name.indexOf('['));
			}
			boolean last = i == parts.length - 1;
			if (index < 0)
			{
				if (last)
					((ObjectNode)node).set(name, new JsonNode(JsonNode.PROPERTY, name, value, type).toJackson());
				else
					node = ((ObjectNode)node).has(name) ? node.get(name) : ((ObjectNode)node).putObject(name);
				continue;
			}
			ArrayNode array = ((ObjectNode)node).has(name) ? (ArrayNode)node.get(name) : ((ObjectNode)node).putArray(name);
			while (array.size() <= index)
				array.add(last ? JsonNodeFactory.instance.nullNode() : JsonNodeFactory.instance.objectNode());
			if (last)
				array.set(index, new JsonNode(JsonNode.PROPERTY, null, value, type).toJackson());
			node = array.get(index);
		}
	}

	@Override
	public String toString()
	{
		return root.toString();
	}
}
