/*
 * DEGREES SQL function: multiplies one radian argument by 180/pi, so pi gives 180; null input
 * gives null.
 */
package TalteTor;

import java.sql.Types;

public class DegreesFunction extends BaseFunction
{
	public DegreesFunction()
	{
		super("DEGREES", Types.DOUBLE, 1, 1);
	}

	@Override
	public Object evaluate(EvaluationContext context, Object args[]) throws Exception
	{
		checkArgCount(args);
		if(isNull(args[0]))
			return null;
		return valueConverter.toDouble(args[0], 0.0D) * 57.29577951308232D;
	}
}
