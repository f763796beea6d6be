package TalteTor;

public class CharFunction extends BaseFunction
{
	public CharFunction()
	{
		super("CHAR", 12, 1, 1);
	}

	@Override
	public Object evaluate(EvaluationContext ec, Object args[]) throws Exception
	{
		checkArgCount(args);
		if(isNull(args[0]))
			return null;

		int code = sharedPool.toInt(args[0], -1);
		if(code < 0 || code > 255)
			return null;
		else
			return (new Character((char)code)).toString();
	}
}
