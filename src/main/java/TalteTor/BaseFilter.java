package TalteTor;

/** A log filter: hands the messages it accepts to its target, then to the next filter. */
public abstract class BaseFilter {

	protected int level;
	private Object next;
	private String tag;

	protected BaseFilter(Object next, String tag) {
		this.next = next;
		this.tag = tag;
	}

	public void log(int messageLevel, Job message) {
		if (accepts(messageLevel, message) && hasCallback()) {
			forwardMessage(messageLevel, transform(message).getText());
		}
		if (next instanceof BaseFilter) {
			((BaseFilter) next).log(messageLevel, message);
		}
	}

	public abstract boolean accepts(int messageLevel, Job message);

	protected abstract boolean hasCallback();

	protected abstract void forwardMessage(int messageLevel, String message);

	protected abstract Job transform(Job message);

	public void release() {
		this.next = null;
	}
}
