package TalteTor;

/** A node of a parsed EXPR formula; flag 2 asks a node for its value as text. */
abstract class FormulaNode
{
  int flags;
  private int position;

  public FormulaNode(int position)
  {
    this.position = position;
  }

  protected abstract Object evaluate(String[] vars)
    throws ExpressionException;

  public int getPosition()
  {
    return this.position;
  }

  boolean isNumber(Object value)
  {
    return value instanceof Number;
  }

  double toNumber(Object value)
  {
    return ((Number)value).doubleValue();
  }

  boolean allowsText()
  {
    return true;
  }
}
