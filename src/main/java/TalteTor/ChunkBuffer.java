package TalteTor;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growable byte buffer.
 */
public class ChunkBuffer extends ByteArrayOutputStream {

	public void append(byte b) {
		write(b);
	}

	/** Appends bytes from start up to, not including, end. */
	public void appendRange(byte[] data, int start, int end) {
		write(data, start, end - start);
	}

	public boolean startsWith(byte[] prefix) {
		return count >= prefix.length && Arrays.equals(buf, 0, prefix.length, prefix, 0, prefix.length);
	}

	public String asString() {
		return new String(buf, 0, count, StandardCharsets.ISO_8859_1);
	}

	public int length() {
		return count;
	}

	public void clear() {
		reset();
	}
}
