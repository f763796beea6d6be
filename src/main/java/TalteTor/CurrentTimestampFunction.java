package TalteTor;

public class CurrentTimestampFunction extends BaseFunction
{
  public CurrentTimestampFunction()
  {
    super("CURRENT_TIMESTAMP", 93, 0, 0);
  }

  @Override
  public Object evaluate(EvaluationContext sources, Object[] args) throws Exception
  {
    checkArgCount(args);
    return DateTimeValue.now();
  }
}
