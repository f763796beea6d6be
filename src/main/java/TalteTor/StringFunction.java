package TalteTor;

/** A script function over text parameters. */
public interface StringFunction {
	String evaluate(String[] parameters) throws RequestException;
}
