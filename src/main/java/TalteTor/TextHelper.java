package TalteTor;

/** The string helpers (OAuthUtils) under the name the schema code uses. */
public class TextHelper extends OAuthUtils {
}
