package TalteTor;

public class AsciiFunction extends BaseFunction
{
	public AsciiFunction()
	{
		super("ASCII", 4, 1, 1);
	}

	@Override
	public Object evaluate(EvaluationContext task, Object[] params) throws Exception
	{
		checkArgCount(params);
		if(isNull(params[0])) return null;
		String charAt0 = ValueConverter.asString(params[0], "\0");
		return charAt0.length() > 0 ? (int)charAt0.charAt(0) : 0;
	}
}
