package TalteTor;

/** A boolean condition of the SQL syntax tree. */
public abstract class ConditionNode extends FilterNode {
}
