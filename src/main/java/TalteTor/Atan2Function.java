/*
 * Evaluates a two-argument ATN2 call as a DOUBLE. It returns null when either argument is null;
 * otherwise it returns Math.atan2 of the two converted values, passed through finiteOrNull.
 */
package TalteTor;

import java.sql.Types;

public class Atan2Function extends BaseFunction
{

    public Atan2Function()
    {
        super("ATN2", Types.DOUBLE, 2, 2);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object args[])
        throws Exception
    {
        checkArgCount(args);
        if(isNull(args[0]) || isNull(args[1]))
        {
            return null;
        } else
        {
            // The first argument is y and the second is x, so ATN2(1, 0) yields about 1.5708.
            double y = valueConverter.toDouble(args[0], 0.0D);
            double x = valueConverter.toDouble(args[1], 0.0D);
            return finiteOrNull(Math.atan2(y, x));
        }
    }
}
