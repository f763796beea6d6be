package TalteTor;

/** The clause of a statement that a part left to the engine belongs to. */
public enum QueryClause {
    Where
}
