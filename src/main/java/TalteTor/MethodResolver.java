package TalteTor;

import java.util.Hashtable;

/** The SQL functions of a session by name. */
public class MethodResolver
{
	private final Hashtable<String, FunctionSpec> functions = new Hashtable<String, FunctionSpec>();

	public MethodResolver()
	{
		FunctionSpec[] builtins = { new AsciiFunction(), new Atan2Function(), new CharFunction(), new CharIndexFunction(), new CharLengthFunction(), new CotangentFunction(),
			new CurrentDateFunction(), new CurrentTimestampFunction(), new DateAddFunction(), new DegreesFunction(), new FirstDayOfMonthFunction(), new RowCountVariable(),
			new ExpressionFunction() };
		for (FunctionSpec f : builtins)
			register(f);
	}

	public void register(FunctionSpec function)
	{
		functions.put(function.getFunctionName().toUpperCase(), function);
	}

	public FunctionSpec resolve(String name)
	{
		return functions.get(name.toUpperCase());
	}
}
