/*
 * Implements a one-argument ASCII function: null input gives null, an empty string gives 0,
 * otherwise the first character's code.
 */
package TalteTor;

import java.sql.Types;

public class AsciiFunction extends BaseFunction
{
	public AsciiFunction()
	{
		super("ASCII", Types.INTEGER, 1, 1);
	}

	@Override
	public Object evaluate(EvaluationContext context, Object[] params) throws Exception
	{
		checkArgCount(params);
		if(isNull(params[0])) return null;
		String charAt0 = ValueConverter.asString(params[0], "\0");
		return charAt0.length() > 0 ? (int)charAt0.charAt(0) : 0;
	}
}
