/*
 * Implements the SQL function CURRENT_TIMESTAMP, which returns the current date and time as a
 * timestamp value.
 */
package TalteTor;

import java.sql.Types;

public class CurrentTimestampFunction extends BaseFunction
{
  public CurrentTimestampFunction()
  {
    super("CURRENT_TIMESTAMP", Types.TIMESTAMP, 0, 0);
  }

  @Override
  public Object evaluate(EvaluationContext context, Object[] args) throws Exception
  {
    checkArgCount(args);
    return DateTimeValue.now();
  }
}
