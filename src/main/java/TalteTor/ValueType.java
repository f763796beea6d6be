package TalteTor;

/** The kind of a SQL literal value. */
public enum ValueType {
	NULL, NUMBER, BOOLEAN, STRING, DATETIME
}
