package TalteTor;

import java.util.Vector;

/** The script items a formatter reads: the current item, or a named one (item.attr). */
public class RowState
{
	private ScriptEngine engine;
	private ResultRow row;

	public RowState(ScriptEngine engine, ResultRow row)
	{
		this.engine = engine;
		this.row = row;
	}

	public ResultRow getRow()
	{
		return row;
	}

	public String getValue(String name)
	{
		int dot = name.indexOf('.');
		return dot > 0 ? engine.getItem(name.substring(0, dot)).getString(name.substring(dot + 1)) : row.getString(name);
	}

	public Vector getValues(String name, boolean aliasIsObject)
	{
		String value = getValue(name);
		if (value == null)
			return null;
		Vector values = new Vector();
		values.add(value);
		return values;
	}

	public RowState select(String lookup, boolean aliasIsObject)
	{
		int dot = lookup.indexOf('.');
		return dot > 0 ? new RowState(engine, engine.getItem(lookup.substring(0, dot))) : this;
	}
}
