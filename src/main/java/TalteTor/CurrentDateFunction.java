/*
 * Evaluates the no-argument CURRENT_DATE function as a DATE value built from only the year, month
 * and day of the current moment.
 */
package TalteTor;

import java.sql.Types;

public class CurrentDateFunction extends BaseFunction
{
    public CurrentDateFunction()
    {
        super("CURRENT_DATE", Types.DATE, 0, 0);
    }

    public Object evaluate(EvaluationContext context, Object[] args) throws Exception
    {
        checkArgCount(args);
        DateTimeValue d = DateTimeValue.now();
        return new DateTimeValue(d.getYear(), d.getMonth(), d.getDay());
    }
}
