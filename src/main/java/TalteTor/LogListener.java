package TalteTor;

/** A log that takes a message at a level. */
interface LogListener {
    void log(int level, String message);
}
