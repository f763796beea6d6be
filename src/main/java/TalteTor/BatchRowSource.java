package TalteTor;

/** Keeps rows in memory and stops the query once a batch is full. */
public class BatchRowSource<E extends Sequence> extends DefaultRowSource<E>
{
	private final int batchSize;

	public BatchRowSource(Options options, int batchSize)
	{
		super(options);
		this.batchSize = batchSize;
	}

	public Sequence add(E row) throws Exception
	{
		super.add(row);
		if (rows.size() >= batchSize)
			options.setStopped(true);
		return row;
	}
}
