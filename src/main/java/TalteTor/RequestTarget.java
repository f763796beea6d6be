package TalteTor;

import java.util.ArrayList;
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

	public int indexOf(String name)
	{
		ArrayList<String> names = getNames();
		for (int i = 0; i < names.size(); i++)
			if (names.get(i).equalsIgnoreCase(name))
				return i;
		return -1;
	}

	public String valueAt(int index)
	{
		return getString(getNames().get(index));
	}

	public Map<String, String> getValues()
	{
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String name : getNames())
			values.put(name, getString(name));
		return values;
	}
}
