package TalteTor;

/** The setting every OData request gets when it is not set: its response format. */
public class RequestDefaults {
	public static final String KEY = "format";
	public static final String VALUE = "JSON";
}
