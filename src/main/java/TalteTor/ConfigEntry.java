package TalteTor;

/*
	A configuration request: "Name" asks for a setting's value, "Name=Value" sets it.
*/
class ConfigEntry
{
	private String name;
	private String value = null;

	public ConfigEntry(String request)
	{
		int eq = request.indexOf('=');
		if(eq < 0)
			name = request.trim();
		else
		{
			name = request.substring(0, eq).trim();
			value = request.substring(eq + 1);
		}
	}

	public boolean is(String settingName)
	{
		return name.equalsIgnoreCase(settingName);
	}

	public boolean isGet()
	{
		return value == null;
	}

	public String getValue()
	{
		return value;
	}

	public String getText()
	{
		return value.trim();
	}

	public int getInt()
	{
		return Integer.parseInt(value.trim());
	}

	public boolean getBoolean()
	{
		return Boolean.parseBoolean(value.trim());
	}
}
