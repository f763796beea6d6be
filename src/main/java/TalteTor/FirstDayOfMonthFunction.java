/*
 * Implements FDMONTH: it takes a date, falling back to the current time, shifts it by an optional
 * month count (default 0), and returns the first day of that month.
 */
package TalteTor;

import java.sql.Types;

public class FirstDayOfMonthFunction extends BaseFunction
{
  public FirstDayOfMonthFunction()
  {
    super("FDMONTH", Types.DATE, 1, 2);
  }

  @Override
  public Object evaluate(EvaluationContext context, Object[] args) throws Exception
  {
    checkArgCount(args);
    DateTimeValue date = toTimeValue(context, args[0], DateTimeValue.now());
    if (args.length >= 2) {
      date.addMonths(valueConverter.toInt(args[1], 0));
    }
    return new DateTimeValue(date.getYear(), date.getMonth(), 1);
  }
}
