package TalteTor;

public class FirstDayOfMonthFunction extends BaseFunction
{
  public FirstDayOfMonthFunction()
  {
    super("FDMONTH", 91, 1, 2);
  }

  @Override
  public Object evaluate(EvaluationContext sources, Object[] args) throws Exception
  {
    checkArgCount(args);
    DateTimeValue date = toTimeValue(sources, args[0], DateTimeValue.now());
    if (args.length >= 2) {
      date.addMonths(sharedPool.toInt(args[1], 0));
    }
    return new DateTimeValue(date.getYear(), date.getMonth(), 1);
  }
}
