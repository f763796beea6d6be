package TalteTor;

/**
 * Used to process a stream one record at a time.
 */
public interface StreamProcessor
{
  /**
   * Move to the next node.
   */
  StreamNode next() throws Exception ;

  /**
   * Process one record of the stream.
   */
  NodeIterator process(StreamNode i) throws Exception ;

	/**
	 * Close the processor.
	 */
	void close();
}
