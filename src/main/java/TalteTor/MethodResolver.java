package TalteTor;

import java.util.Hashtable;

/** The SQL functions of a session by name. */
public class MethodResolver
{
	private final Hashtable<String, FunctionSpec> functions = new Hashtable<String, FunctionSpec>();

	public void register(FunctionSpec function)
	{
		functions.put(function.getFunctionName().toUpperCase(), function);
	}

	public FunctionSpec resolve(String name)
	{
		return functions.get(name.toUpperCase());
	}
}
