package TalteTor;

/** Parses an EXPR formula (numbers, quoted texts, parentheses and the BinaryOperation operators) into its nodes. */
class ExpressionParser
{
  private static final String[] SYMBOLS = { "<=", ">=", "<>", "!=", "==", "&&", "||", "^", "*", "/", "%", "\\", "+", "-", "<", ">", "=", "&", "|" };
  private static final int[] SYMBOL_CODES = { 52, 53, 62, 62, 61, 101, 111, 21, 31, 32, 33, 34, 41, 42, 51, 54, 61, 71, 91 };
  private static final String[] WORDS = { "AND", "OR", "XOR", "LIKE", "REGEXP" };
  private static final int[] WORD_CODES = { 101, 111, 81, 63, 64 };

  private final String text;
  private int pos;

  private ExpressionParser(String text)
  {
    this.text = text;
  }

  public static FormulaNode parse(String text) throws ExpressionSyntaxException
  {
    ExpressionParser parser = new ExpressionParser(text);
    FormulaNode node = parser.parseLevel(11);
    parser.skipSpaces();
    if (parser.pos < text.length()) {
      throw parser.error();
    }
    return node;
  }

  private FormulaNode parseLevel(int level) throws ExpressionSyntaxException
  {
    if (level < 2) {
      return parseOperand();
    }
    FormulaNode left = parseLevel(level - 1);
    int op;
    while ((op = peekOperator()) / 10 == level) {
      int position = this.pos + 1;
      this.pos += operatorLength();
      left = new BinaryOperation(op, left, parseLevel(level - 1), position);
    }
    return left;
  }

  private FormulaNode parseOperand() throws ExpressionSyntaxException
  {
    skipSpaces();
    int position = this.pos + 1;
    if (this.pos >= this.text.length()) {
      throw error();
    }
    char c = this.text.charAt(this.pos);
    if (c == '(') {
      this.pos++;
      FormulaNode inner = parseLevel(11);
      skipSpaces();
      if (this.pos >= this.text.length() || this.text.charAt(this.pos) != ')') {
        throw error();
      }
      this.pos++;
      return inner;
    }
    if (c == '-' || c == '+') {
      this.pos++;
      FormulaNode operand = parseOperand();
      return c == '+' ? operand : new BinaryOperation(42, new FormulaValue(Double.valueOf(0), position), operand, position);
    }
    if (c == '\'' || c == '"') {
      StringBuilder value = new StringBuilder();
      for (this.pos++; this.pos < this.text.length(); this.pos++) {
        char d = this.text.charAt(this.pos);
        if (d == c) {
          if (this.pos + 1 < this.text.length() && this.text.charAt(this.pos + 1) == c) {
            this.pos++;
          } else {
            this.pos++;
            return new FormulaValue(value.toString(), position);
          }
        }
        value.append(d);
      }
      throw error();
    }
    int start = this.pos;
    while (this.pos < this.text.length() && (Character.isDigit(this.text.charAt(this.pos)) || this.text.charAt(this.pos) == '.')) {
      this.pos++;
    }
    if (this.pos > start) {
      try {
        return new FormulaValue(Double.valueOf(this.text.substring(start, this.pos)), position);
      } catch (NumberFormatException e) {
        this.pos = start;
      }
    }
    throw error();
  }

  private int peekOperator()
  {
    skipSpaces();
    for (int i = 0; i < SYMBOLS.length; i++) {
      if (this.text.startsWith(SYMBOLS[i], this.pos)) {
        return SYMBOL_CODES[i];
      }
    }
    for (int i = 0; i < WORDS.length; i++) {
      if (isWord(WORDS[i])) {
        return WORD_CODES[i];
      }
    }
    return 0;
  }

  private int operatorLength()
  {
    for (String symbol : SYMBOLS) {
      if (this.text.startsWith(symbol, this.pos)) {
        return symbol.length();
      }
    }
    for (String word : WORDS) {
      if (isWord(word)) {
        return word.length();
      }
    }
    return 0;
  }

  private boolean isWord(String word)
  {
    int end = this.pos + word.length();
    return this.text.regionMatches(true, this.pos, word, 0, word.length())
      && (end >= this.text.length() || !Character.isLetterOrDigit(this.text.charAt(end)));
  }

  private void skipSpaces()
  {
    while (this.pos < this.text.length() && Character.isWhitespace(this.text.charAt(this.pos))) {
      this.pos++;
    }
  }

  private ExpressionSyntaxException error()
  {
    String near = this.pos < this.text.length() ? "'" + this.text.charAt(this.pos) + "'" : "the end";
    return new ExpressionSyntaxException("Unexpected " + near + " at position " + (this.pos + 1) + ".", this.pos + 1);
  }
}
