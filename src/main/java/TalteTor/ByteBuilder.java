package TalteTor;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A growable byte buffer that also builds UTF-8 text.
 */
public class ByteBuilder extends ByteArrayOutputStream {

	public String asString() {
		return new String(buf, 0, count, StandardCharsets.UTF_8);
	}

	public byte[] toBytes() {
		return toByteArray();
	}

	public int length() {
		return count;
	}

	public void append(byte[] data, int length) {
		write(data, 0, length);
	}

	public void append(String text) {
		writeBytes(text.getBytes(StandardCharsets.UTF_8));
	}

	public void append(char c) {
		append(String.valueOf(c));
	}

	public void append(long value) {
		append(Long.toString(value));
	}
}
