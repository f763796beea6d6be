package TalteTor;

/** The statement clause a tree rewriter is visiting. */
public enum ClauseKind {
	COLUMNS, WHERE
}
