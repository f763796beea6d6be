package TalteTor;

/** A typed value that EXPR(op, a, b) computes with. */
public class Operand {
  private ValueType type;
  private Object value;

  public Operand(ValueType type, Object value) {
    this.type = type;
    this.value = value;
  }

  public ValueType getType() {
    return type;
  }

  public Object getValue() {
    return value;
  }
}
