package TalteTor;

/** The base of the script engine's built-in functions. */
public abstract class FunctionBase {
}
