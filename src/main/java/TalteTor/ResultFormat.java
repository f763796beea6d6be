package TalteTor;

/** How an OData query hands its values on. */
public enum ResultFormat {
    AS_STRING
}
