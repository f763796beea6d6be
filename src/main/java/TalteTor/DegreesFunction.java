package TalteTor;

public class DegreesFunction extends BaseFunction
{
	public DegreesFunction()
	{
		super("DEGREES", 8, 1, 1);
	}

	@Override
	public Object evaluate(EvaluationContext ec, Object args[]) throws Exception
	{
		checkArgCount(args);
		if(isNull(args[0]))
			return null;
		return sharedPool.toDouble(args[0], 0.0D) * 57.29577951308232D;
	}
}
