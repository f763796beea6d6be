/*
 * Registers a function named EXPR that evaluates expressions in two ways. With three arguments,
 * the first names a binary operator and the other two are its operands, which Calculator.apply
 * combines. With fewer arguments, a string first argument is parsed and evaluated as a whole
 * expression, and any other value is returned unchanged. In both cases the result goes through
 * valueConverter when the context has a frame.
 */
package TalteTor;

public class ExpressionFunction extends BaseFunction
{
    private boolean volatileFlag;

    public ExpressionFunction()
    {
        this(false);
    }

    public ExpressionFunction(boolean volatileFlag)
    {
        super("EXPR", -99, 1, 3);
        this.volatileFlag = volatileFlag;
    }

    public boolean isVolatile()
    {
        return volatileFlag;
    }

    /**
     * Needs an exact match against seven operator strings; any other text, including the empty
     * string that evaluate passes for a null operator, throws.
     */
    public static BinaryOperator parseOperator(String op) throws Exception
    {
        if(op.equals("||"))
            return BinaryOperator.CONCAT;
        if(op.equals("+"))
            return BinaryOperator.PLUS;
        if(op.equals("-"))
            return BinaryOperator.MINUS;
        if(op.equals("*"))
            return BinaryOperator.MULTIPLY;
        if(op.equals("/"))
            return BinaryOperator.DIVIDE;
        if(op.equals("%"))
            return BinaryOperator.MODULUS;
        if(op.equals("&"))
            return BinaryOperator.BitwiseAND;
        else
            throw ErrorFactory.create("Function", ErrorFactory.format("Invalid expression syntax {0}.", new Object[] {
                op
            }), new Object[0]);
    }

    public Object evaluate(EvaluationContext context, Object args[]) throws Exception
    {
        checkArgCount(args);
        Object ret = null;
        if(args.length == 3)
        {
            // A null operator argument becomes "", which parseOperator rejects.
            BinaryOperator op = parseOperator(args[0] == null ? "" : (new StringBuilder()).append(args[0]).toString());
            Operand a;
            // A null argument becomes a NULL-typed operand and is not passed to
            // Conditions.toOperand.
            if(isNull(args[1]))
                a = new Operand(ValueType.NULL, null);
            else
                a = Conditions.toOperand(args[1]);
            Operand b;
            if(isNull(args[2]))
                b = new Operand(ValueType.NULL, null);
            else
                b = Conditions.toOperand(args[2]);
            Operand result = Calculator.apply(op, a, b);
            // A NULL-typed result comes back as Java null, not as an Operand.
            if(result.getType() == ValueType.NULL)
                ret = null;
            else
                ret = result.getValue();
        } else
        if(args[0] instanceof String)
        {
            String expr = (String)args[0];
            // A blank string is returned as it is and is never parsed.
            if(StringUtils.isBlank(expr))
                ret = expr;
            else
            try
            {
                ret = ExpressionParser.parse(expr).evaluate(null);
            }
            catch(ExpressionSyntaxException ex)
            {
                // point at the error position below the expression
                String msg = "";
                // For a position of 5, four spaces and then a caret are added under the
                // expression, so the caret sits below its fifth character. A position of 0 or less
                // leaves the message empty.
                if(ex.getPosition() > 0)
                {
                    msg = (new StringBuilder()).append(msg).append(StringUtils.LINE_BREAK).append(expr).append(StringUtils.LINE_BREAK).toString();
                    for(int i = 0; i < ex.getPosition() - 1; i++)
                        msg = (new StringBuilder()).append(msg).append(" ").toString();

                    msg = (new StringBuilder()).append(msg).append("^").toString();
                }
                throw ErrorFactory.create("Function", ErrorFactory.format("Invalid expression syntax {0}.", new Object[] {
                    msg
                }), new Object[0]);
            }
        } else
        {
            ret = args[0];
        }

        Frame frame = context.getFrame();
        // With a frame, the value is converted against the frame's start and end; without one, it
        // is returned raw.
        if(frame != null)
            return valueConverter.toResult(ret, frame.start, frame.end, null);
        else
            return ret;
    }
}
