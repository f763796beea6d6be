/*
 * Contract for a byte destination with plain and buffered writes, a start call and a listener.
 */
package TalteTor;

public interface ByteSink {
	public void start();
	public void write(byte[]buffer, int offset, int length);
	public void writeBuffered(byte[]buffer, int offset, int length);
	public void setListener(ByteSinkListener listener);
}
