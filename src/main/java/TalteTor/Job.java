package TalteTor;

/** One log message. */
public class Job {

	private String text;

	public Job(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
