package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class CallbackFilterTest {

	@Test
	void linesOverTheLevelAreDropped() {
		List<String> lines = new ArrayList<>();
		CallbackFilter filter = new CallbackFilter(lines::add, 2, "test");
		filter.log(1, new Job("info"));
		filter.log(3, new Job("verbose"));
		filter.log(-1, new Job("always"));
		filter.release();
		filter.log(1, new Job("after release"));
		assertEquals(List.of("info", "always"), lines);
	}

	@Test
	void batchWorkerProcessesAllQueuedItemsThenStops() throws Exception {
		Vector queue = new Vector();
		List<String> seen = Collections.synchronizedList(new ArrayList<>());
		BatchWorker worker = new BatchWorker("tag", "label", queue) {
			protected void open() { seen.add("open"); }
			protected void processItem(int id, String value, boolean last) { seen.add(id + "=" + value + (last ? "." : "")); }
			protected void finish() { seen.add("finish"); }
		};
		for (int i = 1; i <= 3; i++) queue.add(new QueueItem(i, "v" + i));
		Thread thread = new Thread(worker);
		thread.start();
		Thread.sleep(300);
		synchronized (queue) {
			queue.add(new QueueItem(4, "v4"));
			queue.notifyAll();
		}
		thread.join(10000);
		assertFalse(thread.isAlive());
		assertEquals(List.of("open", "1=v1", "2=v2", "3=v3.", "4=v4.", "finish"), seen);
	}
}
