package TalteTor;

/** Argument checks. */
public class Checks {

	public static void require(boolean condition) {
		if (!condition) {
			throw new IllegalArgumentException("Requirement failed.");
		}
	}
}
