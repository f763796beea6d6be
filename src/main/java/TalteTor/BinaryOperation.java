/*
 * Evaluates a two-operand formula node selected by an integer operator code. evaluate computes
 * both operands, then uses evalNumber when both are numbers and evalString otherwise, formatting
 * any numeric operand as text first. Comparisons and logic return 1 or 0, and unknown codes or a
 * bad regular expression yield the text "#Error!".
 */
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
    // For the match codes 63 and 64, both operands get flag bit 2 set before they are evaluated.
    if ((this.operator == 63) || (this.operator == 64)) {
      this.left.flags |= 2;
      this.right.flags |= 2;
    }
    // Both operands are evaluated in every case, even for the logical codes 101 and 111, so
    // neither side is skipped.
    Object leftValue = this.left.evaluate(vars);
    Object rightValue = this.right.evaluate(vars);
    if ((isNumber(leftValue)) && 
      (isNumber(rightValue))) {
      return evalNumber(toNumber(leftValue), toNumber(rightValue));
    }
    // Mixed or text operands reach evalString only when allowsText() permits it; otherwise the
    // result is "#Error!".
    if (!allowsText()) {
      return "#Error!";
    }

    return evalString(isNumber(leftValue) ? StringUtils.formatNumber(toNumber(leftValue)) : leftValue.toString(), 
      isNumber(rightValue) ? StringUtils.formatNumber(toNumber(rightValue)) : rightValue.toString());
  }

  private Object evalString(String leftText, String rightText)
  {
    switch (this.operator) {
    case 41:
      return leftText + rightText;
    case 61:
      return leftText.equals(rightText) ? 1 : 0;
    case 62:
      return leftText.equals(rightText) ? 0 : 1;
    // Text ordering uses String.compareTo, so it is case-sensitive and character by character:
    // "10" sorts before "9" here, though 10 > 9 as numbers.
    case 51:
      return leftText.compareTo(rightText) < 0 ? 
        1 : 0;
    case 52:
      return leftText.compareTo(rightText) <= 0 ? 
        1 : 0;
    case 53:
      return leftText.compareTo(rightText) >= 0 ? 
        1 : 0;
    case 54:
      return leftText.compareTo(rightText) > 0 ? 
        1 : 0;
    case 101:
      // If StringUtils.toBoolean throws, the fallback treats any non-empty string as true.
      try {
        return (StringUtils.toBoolean(leftText, false)) && 
          (StringUtils.toBoolean(rightText, false)) ? 
          1 : 0;
      }
      catch (Exception notBoolean)
      {
        return (StringUtils.isNullOrEmpty(leftText)) || (StringUtils.isNullOrEmpty(rightText)) ? 
          0 : 1;
      }
    case 111:
      try {
        return (StringUtils.toBoolean(leftText, false)) || 
          (StringUtils.toBoolean(rightText, false)) ? 
          1 : 0;
      }
      catch (Exception notBoolean)
      {
        return (StringUtils.isNullOrEmpty(leftText)) && 
          (StringUtils.isNullOrEmpty(rightText)) ? 
          0 : 1;
      }
    case 63:
      return WildcardMatcher.matches(leftText, rightText) ? 
        1 : 0;
    case 64:
      try {
        // The right operand is the regular expression and the left is the text searched; find()
        // accepts a match anywhere in the text, not only across the whole string.
        Pattern pattern = Pattern.compile(rightText);
        Matcher matcher = pattern.matcher(leftText);
        return matcher.find() ? 1 : 0;
      }
      catch (PatternSyntaxException badPattern)
      {
        return "#Error!";
      }
    }
    return "#Error!";
  }

  private Object evalNumber(double leftNumber, double rightNumber)
  {
    switch (this.operator) {
    case 41:
      return leftNumber + rightNumber;
    case 61:
      return leftNumber == rightNumber ? 1 : 
        0;
    case 62:
      return leftNumber != rightNumber ? 1 : 
        0;
    case 51:
      return leftNumber < rightNumber ? 1 : 0;
    case 52:
      return leftNumber <= rightNumber ? 1 : 
        0;
    case 53:
      return leftNumber >= rightNumber ? 1 : 
        0;
    case 54:
      return leftNumber > rightNumber ? 1 : 
        0;
    case 101:
      return (leftNumber > 0.0D) && 
        (rightNumber > 0.0D) ? 1 : 
        0;
    case 111:
      return (leftNumber > 0.0D) || 
        (rightNumber > 0.0D) ? 1 : 
        0;
    // Code 32 divides as double, so 7 by 2 gives 3.5 and a zero divisor gives an infinity or NaN;
    // code 34 truncates the same quotient to int, giving 3, and code 33 gives the remainder 1.0.
    case 32:
      return leftNumber / rightNumber;
    case 34:
      return (int)(leftNumber / rightNumber);
    case 31:
      return leftNumber * rightNumber;
    case 21:
      return Math.pow(leftNumber, rightNumber);
    case 33:
      return leftNumber % rightNumber;
    case 42:
      return leftNumber - rightNumber;
    // The bitwise codes truncate both operands to int first, so 5.9 and 3 are taken as 5 and 3.
    case 71:
      return (int)leftNumber & (int)rightNumber;
    case 81:
      return (int)leftNumber ^ (int)rightNumber;
    case 91:
      return (int)leftNumber | (int)rightNumber;
    }
    return "#Error!";
  }

  /**
   * A binary node reports its right operand's position as its own.
   */
  @Override
  public int getPosition()
  {
    return this.right.getPosition();
  }
}
