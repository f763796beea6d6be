/*
 * CHAR SQL function: maps one integer code from 0 to 255 to a one-character string, else null.
 */
package TalteTor;

import java.sql.Types;

public class CharFunction extends BaseFunction
{
	public CharFunction()
	{
		super("CHAR", Types.VARCHAR, 1, 1);
	}

	@Override
	public Object evaluate(EvaluationContext context, Object args[]) throws Exception
	{
		checkArgCount(args);
		if(isNull(args[0]))
			return null;

		// Unconvertible arguments become -1 and so give null.
		int code = valueConverter.toInt(args[0], -1);
		if(code < 0 || code > 255)
			return null;
		else
			return (new Character((char)code)).toString();
	}
}
