package TalteTor;

public class CharLengthFunction
extends BaseFunction {

  public CharLengthFunction()
  {
    super("CHAR_LENGTH", 4, 1, 1);
  }

  @Override
  public Object evaluate(EvaluationContext context, Object[] parms) throws Exception {
    checkArgCount(parms);
    if (!(parms[0] instanceof String)) return new DefaultFunction().evaluate(context, parms);
    String value = (String) parms[0];
    return value.codePointCount(0, value.length());
  }
}
