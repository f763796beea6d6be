package TalteTor;

public interface ByteSinkListener {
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
