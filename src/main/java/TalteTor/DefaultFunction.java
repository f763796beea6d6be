package TalteTor;

import java.sql.Types;

/** CHAR_LENGTH of a value that is not text: NULL for NULL, the byte count of binary data, else the length of its text. */
public class DefaultFunction extends BaseFunction {

  public DefaultFunction() {
    super("CHAR_LENGTH", Types.INTEGER, 1, 1);
  }

  @Override
  public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
    checkArgCount(args);
    if (isNull(args[0])) return null;
    if (args[0] instanceof byte[]) return ((byte[]) args[0]).length;
    String text = valueConverter.asString(args[0], "");
    return text.codePointCount(0, text.length());
  }
}
