package TalteTor;

/** Reports errors that are caught and not passed on. */
public class ErrorLog {

	public static void report(Throwable e) {
		System.err.println("[ErrorLog] " + StringUtils.messageOf(e));
	}
}
