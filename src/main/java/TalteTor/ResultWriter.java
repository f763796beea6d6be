package TalteTor;

import java.util.Hashtable;
import java.util.Iterator;

/** Writes a JSON response as output rows of a context: the objects at a path, with set header values; @odata fields only in debug, nested objects flattened when compact, the raw text too when output is enabled. */
public class ResultWriter
{
	private ServiceRequest context;
	private boolean outputEnabled = true;
	private boolean debug;
	private boolean compact;
	private Hashtable headers = new Hashtable();
	private String path = "/json";
	private String result;

	public ResultWriter(ServiceRequest context)
	{
		this.context = context;
	}

	public void setOutputEnabled(boolean outputEnabled)
	{
		this.outputEnabled = outputEnabled;
	}

	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}

	public void setCompact(boolean compact)
	{
		this.compact = compact;
	}

	public void addHeaders(Hashtable headers, String path, boolean replace)
	{
		if (replace)
			this.headers.clear();
		this.headers.putAll(headers);
		this.path = path;
	}

	public void setResult(String result)
	{
		this.result = result;
	}

	public void finish() throws RequestException
	{
		Iterator<com.fasterxml.jackson.databind.JsonNode> rows = ResultParser.rows(result == null || result.length() == 0 ? "{}" : result, path);
		while (rows.hasNext())
		{
			com.fasterxml.jackson.databind.JsonNode row = rows.next();
			if (compact)
				ResultParser.flatten("", row, context.getFields());
			else
				row.fields().forEachRemaining(f -> context.setField(f.getKey(), f.getValue().isValueNode() ? f.getValue().asText() : f.getValue().toString()));
			for (Object name : headers.keySet())
				context.setField(String.valueOf(name), String.valueOf(headers.get(name)));
			if (!debug)
				context.getFields().remove("*odata*");
			if (outputEnabled)
				context.setField("Output", result);
			context.commit();
		}
	}
}
