package TalteTor;

/** The kind of object a statement names. */
public enum ObjectType {
	TABLE, FUNCTION, PROCEDURE
}
