package TalteTor;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** One row of named values (an item of the script engine); a name not set here is looked up in its defaults row. */
public class ResultRow
{
	private LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
	private LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
	private ResultRow defaults;

	public ResultRow()
	{
	}

	public ResultRow(ResultRow defaults)
	{
		this.defaults = defaults;
	}

	public String getString(String name)
	{
		String key = name.toLowerCase();
		if (values.containsKey(key))
			return values.get(key);
		return defaults == null ? null : defaults.getString(name);
	}

	public void set(String name, String value)
	{
		String key = name.toLowerCase();
		if (!names.containsKey(key))
			names.put(key, name);
		values.put(key, value);
	}

	public void remove(String pattern)
	{
		for (String key : new ArrayList<String>(values.keySet()))
			if (WildcardMatcher.matches(key, pattern.toLowerCase()))
			{
				values.remove(key);
				names.remove(key);
			}
	}

	public ArrayList<String> getNames()
	{
		return new ArrayList<String>(names.values());
	}
}
