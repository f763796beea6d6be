package TalteTor;

/** The operators of EXPR(op, a, b). */
public enum BinaryOperator {
  CONCAT, PLUS, MINUS, MULTIPLY, DIVIDE, MODULUS, BitwiseAND
}
