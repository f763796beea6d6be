package TalteTor;

/** Whether a column may be given to the data source as a URL parameter, and with what weight. */
public class ParameterSupport
{
	public enum Level
	{
		None, Ultimate
	}

	public final Level level;
	public final int weight;

	public ParameterSupport(Level level, int weight)
	{
		this.level = level;
		this.weight = weight;
	}
}
