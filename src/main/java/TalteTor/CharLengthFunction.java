/*
 * Implements CHAR_LENGTH: it takes exactly one argument and counts the Unicode code points of a
 * string, passing non-string arguments to DefaultFunction.
 */
package TalteTor;

import java.sql.Types;

public class CharLengthFunction
extends BaseFunction {

  public CharLengthFunction()
  {
    super("CHAR_LENGTH", Types.INTEGER, 1, 1);
  }

  @Override
  public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
    checkArgCount(args);
    if (!(args[0] instanceof String)) return new DefaultFunction().evaluate(context, args);
    String value = (String) args[0];
    // Counts code points, so a surrogate pair counts once: one letter plus one supplementary
    // character gives 2, where length() gives 3.
    return value.codePointCount(0, value.length());
  }
}
