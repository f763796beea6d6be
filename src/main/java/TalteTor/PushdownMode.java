package TalteTor;

/** How much of a WHERE part went to Graph: none (the engine filters), all, or sent but checked again by the engine. */
public enum PushdownMode {
    NONE, FULL, PSEUDO
}
