package TalteTor;

/** A log handler that takes a message at a level. */
interface LogHandler {
    void log(int level, String message);
}
