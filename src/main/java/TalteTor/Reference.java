package TalteTor;

/** The key of a value in Bindings. */
public interface Reference {
}
