package TalteTor;

/** The engine's progress trackers. */
public class Trackers
{
	public static class QueryTracker implements Tracker
	{
		private final Options options;

		public QueryTracker(Options options)
		{
			this.options = options;
		}

		public void rowsRead(int count)
		{
			options.recordDuration(count);
		}
	}
}
