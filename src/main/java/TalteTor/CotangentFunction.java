package TalteTor;

import java.sql.Types;

public class CotangentFunction extends BaseFunction
{
  public CotangentFunction()
  {
    super("COT", Types.DOUBLE, 1, 1);
  }
  
  @Override
  public Object evaluate(EvaluationContext context, Object[] args) throws Exception
  {
    checkArgCount(args);
    
    if (isNull(args[0])) {
      return null;
    }
    double arg = valueConverter.toDouble(args[0], 0.0D);
    
    return finiteOrNull(Math.cos(arg) / Math.sin(arg));
  }
}
