package TalteTor;

public interface ByteSink2 {
	/**
	 * Intercepts data part.
	 *
	 *
	 * @param bytes
	 *            array of bytes.
	 * @param offset
	 *            offset in data array.
	 * @param length
	 *            data length.
	 */
	void write(byte[] bytes, int offset, int length);
}
