package TalteTor;

/** A log filter: hands the messages it accepts to its target. */
public abstract class BaseFilter {

	protected int level;

	protected BaseFilter(Object next, String tag) {
	}

	public void log(int messageLevel, Job message) {
		if (accepts(messageLevel, message) && hasCallback()) {
			forwardMessage(messageLevel, transform(message).getText());
		}
	}

	public abstract boolean accepts(int messageLevel, Job message);

	protected abstract boolean hasCallback();

	protected abstract void forwardMessage(int messageLevel, String message);

	protected abstract Job transform(Job message);

	public void release() {
	}
}
