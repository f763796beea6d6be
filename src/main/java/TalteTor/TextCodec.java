package TalteTor;

/** The string helpers (OAuthUtils) with the UTF-8 text of bytes. */
public class TextCodec extends OAuthUtils {

	public static String toText(byte[] data) {
		return fromBytes(data);
	}
}
