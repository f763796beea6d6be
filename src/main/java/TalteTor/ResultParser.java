package TalteTor;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.Iterator;
import java.util.Map;

/** Reads the JSON objects at a path (/json/value: each element; /json: the document) and hands each to its handler as a row of the context. */
public class ResultParser
{
	private ServiceRequest context;
	private RowHandler handler;

	public ResultParser(ServiceRequest context)
	{
		this.context = context;
	}

	public void setHandler(RowHandler handler)
	{
		this.handler = handler;
	}

	static Iterator<com.fasterxml.jackson.databind.JsonNode> rows(String json, String path) throws RequestException
	{
		com.fasterxml.jackson.databind.JsonNode node;
		try
		{
			node = new ObjectMapper().readTree(json);
		}
		catch (Exception e)
		{
			throw new RequestException("json", "Invalid JSON: " + e.getMessage(), e);
		}
		for (String part : path.replaceFirst("^/json/?", "").split("/"))
			if (part.length() > 0)
				node = node.path(part);
		return node.isArray() ? node.elements() : java.util.List.of(node).iterator();
	}

	public void parse(String json, String path) throws RequestException
	{
		Iterator<com.fasterxml.jackson.databind.JsonNode> rows = rows(json, path);
		while (rows.hasNext())
		{
			RequestContext row = new RequestContext(context, new ResultRow(context.input));
			flatten("", rows.next(), row.getFields());
			handler.writeAttachment(row);
		}
	}

	static void flatten(String prefix, com.fasterxml.jackson.databind.JsonNode node, ResultRow row)
	{
		Iterator<Map.Entry<String, com.fasterxml.jackson.databind.JsonNode>> fields = node.fields();
		while (fields.hasNext())
		{
			Map.Entry<String, com.fasterxml.jackson.databind.JsonNode> field = fields.next();
			if (field.getValue().isObject())
				flatten(prefix + field.getKey() + "_", field.getValue(), row);
			else
				row.set(prefix + field.getKey(), field.getValue().isNull() ? null : field.getValue().isValueNode() ? field.getValue().asText() : field.getValue().toString());
		}
	}
}
