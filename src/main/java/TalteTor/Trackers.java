package TalteTor;

/** The engine's progress trackers. */
public class Trackers
{
	public static class QueryTracker implements Tracker
	{
		private final Options options;
		private int rows;

		public QueryTracker(Options options)
		{
			this.options = options;
		}

		public void rowsRead(int count)
		{
			rows += count;
			options.recordDuration(count);
		}

		public int getRowsRead()
		{
			return rows;
		}
	}
}
