package TalteTor;

/** A SQL predicate: an expression whose value is TRUE, FALSE or NULL (unknown). */
public abstract class PredicateBase implements Expression {
}
