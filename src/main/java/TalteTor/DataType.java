package TalteTor;

/** The SQL data type of an expression's value. */
public enum DataType {
	BOOLEAN
}
