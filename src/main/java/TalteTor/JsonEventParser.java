package TalteTor;

import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.math.BigDecimal;
import java.util.Hashtable;

/** A JSON document read once (by Jackson), then queried by path for the JSON_* functions. */
public class JsonEventParser
{
	private static final ObjectMapper mapper = new ObjectMapper();
	private final Hashtable<String, String> settings = new Hashtable<String, String>();
	private JsonNode document;
	private boolean active;

	public JsonEventParser(Object owner)
	{
	}

	public void reset()
	{
		document = null;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public void config(String setting)
	{
		int eq = setting.indexOf('=');
		settings.put(setting.substring(0, eq).trim().toLowerCase(), setting.substring(eq + 1).trim());
	}

	public void setInput(String json)
	{
		try
		{
			document = active ? mapper.readTree(json) : null;
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Invalid JSON: " + e.getMessage(), e);
		}
	}

	public Object apply(String function, String path) throws Exception
	{
		JsonNode node = document == null ? null : document.at(pointer(path));
		if (node == null || node.isMissingNode() || node.isNull())
			return null;
		if ("JSON_EXTRACT".equalsIgnoreCase(function))
			return node.isNumber() ? node.numberValue() : node.isBoolean() ? (Object) node.booleanValue() : node.isValueNode() ? node.asText() : node.toString();
		if ("JSON_COUNT".equalsIgnoreCase(function))
			return node.size();
		BigDecimal result = null;
		for (JsonNode item : node)
		{
			BigDecimal v = item.decimalValue();
			if (result == null)
				result = v;
			else if ("JSON_SUM".equalsIgnoreCase(function))
				result = result.add(v);
			else if ("JSON_MIN".equalsIgnoreCase(function) ? v.compareTo(result) < 0 : v.compareTo(result) > 0)
				result = v;
		}
		return result;
	}

	private static JsonPointer pointer(String path)
	{
		String p = path == null ? "" : path.trim();
		if (p.startsWith("$"))
			p = p.substring(1);
		return JsonPointer.compile(p.isEmpty() ? "" : "/" + p.replace("[", ".").replace("]", "").replaceAll("^\\.", "").replace('.', '/'));
	}
}
