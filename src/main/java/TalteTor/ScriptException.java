package TalteTor;

/** An error of the script engine, with its code, raised at a script element. */
public class ScriptException extends RequestException {

	public ScriptException(String code, String message, Object element) {
		super(code, message);
	}
}
