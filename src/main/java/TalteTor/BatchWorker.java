/*
 * Runs a loop that takes everything waiting in a shared Vector in batches and passes each item to
 * the subclass through processItem. open is called once before the loop and finish once after it,
 * even when processing throws. The Vector is the only state shared with producers, and every read,
 * clear and wait on it holds its monitor. The loop ends when stop has been seen and the batch
 * after it is done, or when no items arrive for the idle window.
 */
package TalteTor;

import java.util.Calendar;
import java.util.Vector;

/**
 * Worker that drains a shared queue in batches.
 */
abstract class BatchWorker implements Runnable {
	protected static Object LOCK = new Object();

	protected String label;
	private String tag;
	private Vector queue;
	private volatile boolean stopped;

	/**
	 * Creates a new batched data processor.
	 *
	 *
	 * @param label
	 *            worker label.
	 */
	public BatchWorker(String tag, String label, Vector queue) {
		this.tag = tag;
		this.label = label;
		this.queue = queue;
		this.stopped = false;
	}

	/**
	 * Runs a worker.
	 */
	public void run() {
		this.stopped = false;
		// A blank label ends the run at once, without open or finish being called.
		if (StringUtils.isBlank(this.label)) {
			this.stopped = true;
			return;
		}

		try {
			open();
			boolean wasStopRequested = false;
			// stop after 2 seconds without new items
			long timeOut = now() + 2000L;
			while (true) {
				// A stop seen here still lets this pass drain and process the queue, so items
				// queued before the stop are not lost.
				if (stopped) {
					wasStopRequested = true;
				}

				Vector items;
				synchronized (this.queue) {
					// The Vector is copied and cleared under its lock, so producers add only to
					// the emptied queue while the copy is processed outside the lock.
					items = (Vector) this.queue.clone();
					this.queue.clear();
				}

				int count = items.size();

				if (now() > timeOut && count == 0) {
					break;
				}

				for (int i = 0; i < count; i++) {
					QueueItem queueItem = (QueueItem) items.get(i);
					// isLastPart is true only for the final item of this batch; with a batch of
					// three it is false, false, true.
					this.processItem(queueItem.getId(), queueItem.getValue(), i == count - 1);
				}

				synchronized (this.queue) {
					if (stopped && wasStopRequested) {
						break;
					}

					if (count == 0) {
						// wait needs the monitor held, which is why this call sits inside the
						// synchronized block; an empty pass sleeps up to 100 ms.
						waitOn(this.queue, 100);
					}
					else {
						timeOut = now() + 2000L;
					}
				}
			}
		}
		catch (Exception ex) {
			ErrorLog.report(ex);
		}
		finally {
			try {
				// finish runs even after an exception from open or processItem, and stopped is set
				// only if finish succeeds.
				finish();
				this.stopped = true;
			}
			catch (Exception ex1) {
				ErrorLog.report(ex1);
			}
		}
	}

	/**
	 * Stops a worker.
	 */
	public void stop() {
		this.stopped = true;
	}

	protected abstract void open() throws Exception;

	protected abstract void processItem(int itemId, String keyValueData,
			boolean isLastPart) throws Exception;

	protected abstract void finish() throws Exception;

	protected String getTag() {
		return this.tag;
	}

	private static void waitOn(Object syncRoot, int millisecondsTimeout) {
		try {
			syncRoot.wait(millisecondsTimeout);
		}
		catch (InterruptedException ex) {
			ErrorLog.report(ex);
		}
	}

	private static long now() {
		return Calendar.getInstance().getTimeInMillis();
	}
}
