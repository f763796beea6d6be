package TalteTor;

/** Applies a binary operator of EXPR to two operands: whole numbers stay whole, text concatenates, NULL gives NULL. */
public class Calculator {

  public static Operand apply(BinaryOperator op, Operand a, Operand b) throws RequestException {
    if (a.getType() == ValueType.NULL || b.getType() == ValueType.NULL) {
      return new Operand(ValueType.NULL, null);
    }
    boolean numbers = a.getType() == ValueType.NUMBER && b.getType() == ValueType.NUMBER;
    if (op == BinaryOperator.CONCAT || (op == BinaryOperator.PLUS && !numbers)) {
      return new Operand(ValueType.STRING, ValueConverter.asString(a.getValue(), "") + ValueConverter.asString(b.getValue(), ""));
    }
    if (isWhole(a.getValue()) && isWhole(b.getValue()) || op == BinaryOperator.BitwiseAND) {
      long x = ValueConverter.toLong(a.getValue(), 0), y = ValueConverter.toLong(b.getValue(), 0);
      switch (op) {
        case PLUS: return new Operand(ValueType.NUMBER, x + y);
        case MINUS: return new Operand(ValueType.NUMBER, x - y);
        case MULTIPLY: return new Operand(ValueType.NUMBER, x * y);
        case DIVIDE: return new Operand(ValueType.NUMBER, x / y);
        case MODULUS: return new Operand(ValueType.NUMBER, x % y);
        default: return new Operand(ValueType.NUMBER, x & y);
      }
    }
    double x = ValueConverter.toDouble(a.getValue(), 0), y = ValueConverter.toDouble(b.getValue(), 0);
    switch (op) {
      case PLUS: return new Operand(ValueType.NUMBER, x + y);
      case MINUS: return new Operand(ValueType.NUMBER, x - y);
      case MULTIPLY: return new Operand(ValueType.NUMBER, x * y);
      case DIVIDE: return new Operand(ValueType.NUMBER, x / y);
      default: return new Operand(ValueType.NUMBER, x % y);
    }
  }

  private static boolean isWhole(Object value) {
    return value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte;
  }
}
