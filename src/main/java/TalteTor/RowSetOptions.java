package TalteTor;

/** How a query buffers the rows it fetches: in memory, streamed, or on disk (optionally encrypted). */
public class RowSetOptions
{
	public static final RowSetOptions DEFAULT = new RowSetOptions(false, false, System.getProperty("java.io.tmpdir"), 100, false, false);

	private final boolean diskBuffered;
	private final boolean encrypted;
	private final String directory;
	private final int maxRows;
	private final boolean streaming;
	private final boolean adaptive;

	public RowSetOptions(boolean diskBuffered, boolean encrypted, String directory, int maxRows, boolean streaming, boolean adaptive)
	{
		this.diskBuffered = diskBuffered;
		this.encrypted = encrypted;
		this.directory = directory;
		this.maxRows = maxRows;
		this.streaming = streaming;
		this.adaptive = adaptive;
	}

	public boolean isDiskBuffered()
	{
		return diskBuffered;
	}

	public boolean isEncrypted()
	{
		return encrypted;
	}

	public String getDirectory()
	{
		return directory;
	}

	public int getMaxRows()
	{
		return maxRows;
	}

	public boolean isStreaming()
	{
		return streaming;
	}

	public boolean isAdaptive()
	{
		return adaptive;
	}
}
