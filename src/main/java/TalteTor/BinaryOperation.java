package TalteTor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class BinaryOperation extends FormulaNode
{
  private FormulaNode left;
  private FormulaNode right;
  private int operator;

  public BinaryOperation(int operator, FormulaNode left, FormulaNode right, int position)
  {
    super(position);
    this.left = left;
    this.right = right;
    this.operator = operator;
  }

  @Override
  protected Object evaluate(String[] vars)
    throws ExpressionException
  {
    if ((this.operator == 63) || (this.operator == 64)) {
      this.left.flags |= 2;
      this.right.flags |= 2;
    }
    Object result0 = this.left.evaluate(vars);
    Object result1 = this.right.evaluate(vars);
    if ((isNumber(result0)) && 
      (isNumber(result1))) {
      return evalNumber(toNumber(result0), toNumber(result1));
    }
    if (!allowsText()) {
      return "#Error!";
    }

    return evalString(isNumber(result0) ? OAuthUtils.formatNumber(toNumber(result0)) : result0.toString(), 
      isNumber(result1) ? OAuthUtils.formatNumber(toNumber(result1)) : result1.toString());
  }

  private Object evalString(String s1, String s0)
  {
    switch (this.operator) {
    case 41:
      return s1 + s0;
    case 61:
      return s1.equals(s0) ? 1 : 0;
    case 62:
      return s1.equals(s0) ? 0 : 1;
    case 51:
      return s1.compareTo(s0) < 0 ? 
        1 : 0;
    case 52:
      return s1.compareTo(s0) <= 0 ? 
        1 : 0;
    case 53:
      return s1.compareTo(s0) >= 0 ? 
        1 : 0;
    case 54:
      return s1.compareTo(s0) > 0 ? 
        1 : 0;
    case 101:
      try {
        return (OAuthUtils.toBoolean(s1, false)) && 
          (OAuthUtils.toBoolean(s0, false)) ? 
          1 : 0;
      }
      catch (Exception notBoolean)
      {
        return (OAuthUtils.isEmpty(s1)) || (OAuthUtils.isEmpty(s0)) ? 
          0 : 1;
      }
    case 111:
      try {
        return (OAuthUtils.toBoolean(s1, false)) || 
          (OAuthUtils.toBoolean(s0, false)) ? 
          1 : 0;
      }
      catch (Exception notBoolean)
      {
        return (OAuthUtils.isEmpty(s1)) && 
          (OAuthUtils.isEmpty(s0)) ? 
          0 : 1;
      }
    case 63:
      return WildcardMatcher.matches(s1, s0) ? 
        1 : 0;
    case 64:
      try {
        Pattern bp = Pattern.compile(s0);
        Matcher mr = bp.matcher(s1);
        return mr.find() ? 1 : 0;
      }
      catch (PatternSyntaxException badPattern)
      {
        return "#Error!";
      }
    }
    return "#Error!";
  }

  private Object evalNumber(double dbl0, double dbl1)
  {
    switch (this.operator) {
    case 41:
      return dbl0 + dbl1;
    case 61:
      return dbl0 == dbl1 ? 1 : 
        0;
    case 62:
      return dbl0 != dbl1 ? 1 : 
        0;
    case 51:
      return dbl0 < dbl1 ? 1 : 0;
    case 52:
      return dbl0 <= dbl1 ? 1 : 
        0;
    case 53:
      return dbl0 >= dbl1 ? 1 : 
        0;
    case 54:
      return dbl0 > dbl1 ? 1 : 
        0;
    case 101:
      return (dbl0 > 0.0D) && 
        (dbl1 > 0.0D) ? 1 : 
        0;
    case 111:
      return (dbl0 > 0.0D) || 
        (dbl1 > 0.0D) ? 1 : 
        0;
    case 32:
      return dbl0 / dbl1;
    case 34:
      return (int)(dbl0 / dbl1);
    case 31:
      return dbl0 * dbl1;
    case 21:
      return Math.pow(dbl0, dbl1);
    case 33:
      return dbl0 % dbl1;
    case 42:
      return dbl0 - dbl1;
    case 71:
      return (int)dbl0 & (int)dbl1;
    case 81:
      return (int)dbl0 ^ (int)dbl1;
    case 91:
      return (int)dbl0 | (int)dbl1;
    }
    return "#Error!";
  }

  @Override
  public int getPosition()
  {
    return this.right.getPosition();
  }
}
