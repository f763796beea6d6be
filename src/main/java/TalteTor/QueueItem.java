package TalteTor;

/** An item queued for a BatchWorker: its id and its key/value data. */
public class QueueItem {
	private int id;
	private String value;

	public QueueItem(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public int getId() {
		return this.id;
	}

	public String getValue() {
		return this.value;
	}
}
