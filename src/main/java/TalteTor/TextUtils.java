package TalteTor;

/** Text helpers over raw bytes: one char per byte (ISO-8859-1), so binary data round-trips. */
public class TextUtils extends ByteUtils {

	public static String fromBytes(byte[] data) {
		return bytesToString(data, 0, data.length);
	}

	public static String[] split(String s, String separator, boolean trim) {
		return StringUtils.split(s, trim, separator);
	}
}
