package TalteTor;

/** A SQL binary logical operator. */
public enum LogicalOperator {
	And, Or
}
