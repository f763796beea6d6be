package TalteTor;

import java.lang.reflect.Method;
import java.util.Hashtable;

/** The formatters a script can name (the script's string functions such as ascii), its feeds and static calls. */
public class FormatSettings
{
	private static Hashtable<String, StringFunction> functions = new Hashtable<String, StringFunction>();

	static
	{
		functions.put("ascii", new AsciiStringFunction());
	}

	public Hashtable feeds = new Hashtable();

	public ValueFormat getValueFormat(String name) throws FormatterException
	{
		if (name == null)
			return new DefaultValueFormat();
		final StringFunction function = functions.get(name.toLowerCase());
		if (function == null)
			throw new FormatterException("rsb:format", "Unknown formatter '" + name + "'.", null);
		return (values, parameters) -> {
			String[] arguments = new String[1 + (parameters == null ? 0 : parameters.length)];
			arguments[0] = values.length == 0 ? null : values[0];
			if (parameters != null)
				System.arraycopy(parameters, 0, arguments, 1, parameters.length);
			return function.evaluate(arguments);
		};
	}

	public FunctionFormat getFunctionFormat(String name) throws FormatterException
	{
		throw new FormatterException("rsb:format", "Unknown item formatter '" + name + "'.", null);
	}

	public FeedFormat getFeedFormat(String name) throws FormatterException
	{
		throw new FormatterException("rsb:format", "Unknown feed formatter '" + name + "'.", null);
	}

	public Object invokeStatic(String className, String method, String[] parameters) throws Exception
	{
		Method m = Class.forName(className).getMethod(method, String[].class);
		return m.invoke(null, (Object)parameters);
	}
}
