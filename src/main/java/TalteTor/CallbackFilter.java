/*
 * Accepts messages whose level is at or below a set threshold, or any message at level -1, and
 * passes their text unchanged to a callback; once released, it accepts nothing.
 */
package TalteTor;

public class CallbackFilter extends BaseFilter {

	private CallbackHandler callback;

	public CallbackFilter(CallbackHandler callback, int messageLevel, String loggerTag) {
		super(null, loggerTag);
		this.callback = callback;
		this.level = messageLevel;
	}

	protected boolean hasCallback() {
		return callback != null;
	}

	protected void forwardMessage(int messageLevel, String message) {
		callback.handle(message);
	}

	protected Job transform(Job message) {
		return message;
	}

	@Override
	public boolean accepts(int messageLevel, Job message) {
		// -1 accepts every level
		if (messageLevel != -1 && messageLevel > this.level) {
			// For example, with a threshold of 2, level 3 is rejected here while levels 2, 0 or -1
			// continue.
			return false;
		}

		if (callback == null) {
			return false;
		}

		return true;
	}

	public void release() {
		this.callback = null;
		super.release();
	}
}
