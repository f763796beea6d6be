package TalteTor;

/** The string helpers (OAuthUtils) under the name the terminal channel uses. */
public class StringHelper extends OAuthUtils {
}
