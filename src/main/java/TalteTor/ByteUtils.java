package TalteTor;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Byte and string helpers.
 */
public class ByteUtils {

	public static byte[] copyRange(byte[] data, int offset, int length) {
		return Arrays.copyOfRange(data, offset, offset + length);
	}

	public static boolean bytesEqual(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}

	public static byte[] stringToBytes(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	public static String bytesToString(byte[] data, int offset, int length) {
		return new String(data, offset, length, StandardCharsets.ISO_8859_1);
	}

	public static String[] split(String s, String separator) {
		return s.split(java.util.regex.Pattern.quote(separator), -1);
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static void appendBytes(ByteBuilder buffer, byte[] data, int offset, int length) {
		buffer.write(data, offset, length);
	}

	public static void appendHex(byte[] data, int length, ByteBuilder out) {
		for (int i = 0; i < length; i++) {
			out.append(String.format("%02X", data[i] & 0xFF));
		}
	}

	public static long defaultTime() {
		return 0L;
	}

	public static void formatTime(long time, String pattern, ByteBuilder out) {
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.US);
		format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		out.append(format.format(new java.util.Date(time)));
	}
}
