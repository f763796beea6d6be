package TalteTor;

/** Marks an error as raised by a typed (metadata) function. */
public class TypedFunction {
}
