/*
 * Returns the numeric code of the first character of its single argument as a decimal string, for
 * example "A" gives "65", or "0" for a null or empty argument.
 */
package TalteTor;

public class AsciiStringFunction extends FunctionBase implements StringFunction {
	public AsciiStringFunction() {
	}

	@Override
	public String evaluate(String[] parameters) throws RequestException {
		if (parameters.length != 1) {
			throw ErrorFactory.create(StringUtils.nameOf(this), "You must set one parameter.", new Object[0]);
		} else {
			if (parameters[0] == null || parameters[0].length() == 0) {
				return "0";
			} else {
				// charAt yields a UTF-16 code unit, so a character outside the Basic Multilingual
				// Plane gives only its high surrogate's value.
				int val = parameters[0].charAt(0);
				return val + "";
			}
		}
	}
}
