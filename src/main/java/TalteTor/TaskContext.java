package TalteTor;

import java.util.Hashtable;

/** What a function sees while the engine runs one query: its options, settings and per-query state. */
public class TaskContext implements EvaluationContext
{
	private final Options options;
	private final Frame frame = new Frame();

	public TaskContext(Options options)
	{
		this.options = options;
		this.frame.end = Integer.MAX_VALUE;
	}

	public Options getOptions()
	{
		return options;
	}

	public ValueConverter converter()
	{
		return options.getSettings().getTimeConverter();
	}

	public Frame getFrame()
	{
		return frame;
	}

	public MetadataClient getClient()
	{
		return options.getSettings();
	}

	public Hashtable<String, Object> getStateStore()
	{
		return options.getAttributes();
	}
}
