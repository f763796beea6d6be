package TalteTor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.Vector;

/** A JSON tree node: an object or array with children, or a named property with a string, number or boolean value. */
public class JsonNode
{
	public static final int OBJECT = 1;
	public static final int ARRAY = 2;
	public static final int PROPERTY = 3;
	public static final int STRING = 4;
	public static final int NUMBER = 5;
	public static final int BOOLEAN = 6;

	private int type;
	private String name;
	private String value;
	private int valueType;
	private Vector children = new Vector();

	public JsonNode(int type)
	{
		this(type, null);
	}

	public JsonNode(int type, String name)
	{
		this(type, name, null, STRING);
	}

	public JsonNode(int type, String name, String value, int valueType)
	{
		this.type = type;
		this.name = name;
		this.value = value;
		this.valueType = valueType;
	}

	public void add(JsonNode child)
	{
		children.add(child);
	}

	public Vector getChildren()
	{
		return children;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	com.fasterxml.jackson.databind.JsonNode toJackson()
	{
		JsonNodeFactory f = JsonNodeFactory.instance;
		if (type == OBJECT)
		{
			ObjectNode node = f.objectNode();
			for (Object child : children)
				node.set(((JsonNode)child).name, ((JsonNode)child).toJackson());
			return node;
		}
		if (type == ARRAY)
		{
			ArrayNode node = f.arrayNode();
			for (Object child : children)
				node.add(((JsonNode)child).toJackson());
			return node;
		}
		if (value == null)
			return f.nullNode();
		if (valueType == NUMBER)
			return f.numberNode(new java.math.BigDecimal(value));
		if (valueType == BOOLEAN)
			return f.booleanNode(Boolean.parseBoolean(value));
		return f.textNode(value);
	}

	static JsonNode fromJackson(String name, com.fasterxml.jackson.databind.JsonNode node)
	{
		if (node.isObject())
		{
			JsonNode result = new JsonNode(OBJECT, name);
			node.fields().forEachRemaining(e -> result.add(fromJackson(e.getKey(), e.getValue())));
			return result;
		}
		if (node.isArray())
		{
			JsonNode result = new JsonNode(ARRAY, name);
			node.forEach(e -> result.add(fromJackson(null, e)));
			return result;
		}
		return new JsonNode(PROPERTY, name, node.isNull() ? null : node.asText(), node.isNumber() ? NUMBER : node.isBoolean() ? BOOLEAN : STRING);
	}

	@Override
	public String toString()
	{
		try
		{
			return new ObjectMapper().writeValueAsString(toJackson());
		}
		catch (Exception e)
		{
			return String.valueOf(value);
		}
	}
}
