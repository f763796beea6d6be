package TalteTor;

/** What a Graph endpoint answers: the model type, whether it is a collection, and its success status codes. */
public class ResponseSpec {
    String typeName;
    boolean isArray;
    String successCodes;

    public ResponseSpec(String typeName, boolean isArray, String successCodes) {
        this.typeName = typeName;
        this.isArray = isArray;
        this.successCodes = successCodes;
    }
}
