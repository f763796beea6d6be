package TalteTor;

/** An expression that is computed rather than a literal, column or list, such as a nested SELECT. */
public abstract class ExpressionNode extends FilterNode {
}
