package TalteTor;

/** A number or text constant of an EXPR formula. */
class FormulaValue extends FormulaNode
{
  private Object value;

  public FormulaValue(Object value, int position)
  {
    super(position);
    this.value = value;
  }

  @Override
  protected Object evaluate(String[] vars)
  {
    if (((this.flags & 2) != 0) && isNumber(this.value)) {
      return StringUtils.formatNumber(toNumber(this.value));
    }
    return this.value;
  }
}
