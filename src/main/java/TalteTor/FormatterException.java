package TalteTor;

/** A script formatter error ("rsb:format"). */
public class FormatterException extends ScriptException {

	public FormatterException(String code, String message, Object owner) {
		super(code, message, owner);
	}
}
