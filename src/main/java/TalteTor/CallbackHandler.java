package TalteTor;

/** Receives the log lines a CallbackFilter passes. */
public interface CallbackHandler {

	void handle(String message);
}
