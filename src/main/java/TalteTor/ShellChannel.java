package TalteTor;

import java.nio.charset.StandardCharsets;

/*
	An SSH shell with a pseudo terminal that keeps what the shell writes to stdout and stderr.
*/
public class ShellChannel extends TerminalChannel
{
	private ChunkBuffer stdout = new ChunkBuffer();
	private ChunkBuffer stderr = new ChunkBuffer();
	private StringBuffer logText = new StringBuffer();

	public ShellChannel(SshRtChannel settings)
	{
		super(null, settings);
	}

	@Override
	public void onStdoutData(byte[] data)
	{
		stdout.write(data, 0, data.length);
	}

	@Override
	public void onStderrData(byte[] data)
	{
		stderr.write(data, 0, data.length);
	}

	protected void log(String message)
	{
		logText.append(message).append("\n");
	}

	public String getLog()
	{
		return logText.toString();
	}

	public String getStdout()
	{
		return new String(stdout.toByteArray(), StandardCharsets.UTF_8);
	}

	public String getStderr()
	{
		return new String(stderr.toByteArray(), StandardCharsets.UTF_8);
	}

	public int getExitStatus()
	{
		return exitStatus;
	}

	public String getExitSignal()
	{
		return exitSignal;
	}

	/*
		Waits until the channel is closed or the time is up; returns whether it is closed.
	*/
	public boolean waitClosed(long millis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + millis;
		synchronized(lock)
		{
			while(!channelClosed && System.currentTimeMillis() < end)
				lock.wait(Math.max(1, end - System.currentTimeMillis()));
		}
		return channelClosed;
	}
}
