package TalteTor;

/** Byte helpers for chunked HTTP bodies. */
public class ChunkUtil extends ByteUtils {

	public static long parseHexLength(String line) {
		int ext = line.indexOf(';');
		String hex = (ext < 0 ? line : line.substring(0, ext)).trim();
		try {
			return hex.length() == 0 ? -1 : Long.parseLong(hex, 16);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
