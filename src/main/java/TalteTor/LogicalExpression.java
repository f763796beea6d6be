package TalteTor;

/**
 * Models a logical expression
 */
public final class LogicalExpression extends PredicateBase
{
	/**
	 * The left operand
	 */
	private final Expression left;

	/**
	 * The operator
	 */
	private final LogicalOperator operator;

	/**
	 * The right operand
	 */
	private final Expression right;

	/**
	 * Initializes a new instance of the LogicalExpression class
	 * @param left The left operand
	 * @param operator The operator
	 * @param right The right operand
	 */
	public LogicalExpression(Expression left, LogicalOperator operator, Expression right)
	{
		this.left     = left;
		this.operator = operator;
		this.right    = right;
	}

	/**
	 * Evaluates the expression in the context of a record
	 * @param context The execution context
	 * @param record The record
	 * @return The result of the expression
	 */
	@Override
	public Object evaluate(EvaluationContext context, DataRow record) throws Exception
	{
		// Evaluate the left and right hand side
		Object lhs = this.left.evaluate(context, record);
		Object rhs = this.right.evaluate(context, record);

		// Evaluate based on the operator
		if (this.operator == LogicalOperator.And)
		{
			// If the operands are not null, then we can safely evaluate
			if ((lhs != null) && (rhs != null))
			{
				// Evaluate both operands
				return context.converter().toBoolean(lhs, false) &&
					context.converter().toBoolean(rhs, false);
			}
			else
			{
				// Both operands are unknown
				if (rhs == null && lhs == null)
				{
					return null;
				}

				// Determine the result from the known operand
				boolean result = (lhs != null) ?
					context.converter().toBoolean(lhs, false) :
					context.converter().toBoolean(rhs, false);

				// The result can only be Null if the known operand is true
				return (result == true) ? null : (Object)false;
			}
		}
		else
		{
			// If the operands are not null, then we can safely evaluate
			if ((lhs != null) && (rhs != null))
			{
				// Evaluate both operands
				return context.converter().toBoolean(lhs, false) ||
					context.converter().toBoolean(rhs, false);
			}
			else
			{
				// Both operands are unknown
				if (rhs == null && lhs == null)
				{
					return null;
				}

				// Determine the result from the known operand
				boolean result = (lhs != null) ?
					context.converter().toBoolean(lhs, false) :
					context.converter().toBoolean(rhs, false);

				// The result can only be Null if the known operand is false
				return (result == true) ? (Object)true : null;
			}
		}
	}

	/**
	 * Gets the data type of this expression
	 * @return The data type
	 */
	@Override
	public DataType getDataType(EvaluationContext context) throws Exception
	{
		/* Predicates in SQL are not typical expressions
		 * and return a three-value logic for truth.
		 */
		return DataType.BOOLEAN;
	}

	/**
	 * Gets whether or not the expression is deterministic
	 * @return true if the expression is deterministic, false otherwise
	 */
	@Override
	public boolean isDeterministic() throws Exception
	{
		return this.left.isDeterministic() && this.right.isDeterministic();
	}
}
