package TalteTor;

import java.util.LinkedHashMap;
import java.util.Map;

/** A row of named values that a Graph request reads and fills: the settings of a request or one row of its result. */
public class RequestTarget extends ResultRow
{
	public RequestTarget()
	{
	}

	public RequestTarget(ResultRow defaults)
	{
		super(defaults);
	}

	public String get(String name)
	{
		return getString(name);
	}

	public String getValue(String name)
	{
		return getString(name);
	}

	public Map<String, String> getValues()
	{
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String name : getNames())
			values.put(name, getString(name));
		return values;
	}
}
