package TalteTor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import org.apache.sshd.client.channel.ChannelShell;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.channel.Channel;
import org.apache.sshd.common.channel.ChannelListener;
import org.apache.sshd.common.channel.PtyChannelConfiguration;
import org.apache.sshd.common.channel.RequestHandler;
import org.apache.sshd.common.session.ConnectionService;
import org.apache.sshd.common.util.buffer.Buffer;

/*
	An SSH channel carried by an sshd-core client channel; its data and requests come to its handlers, then its session.
*/
abstract class SshChannel
{
	// Terminal modes with only TTY_OP_END.
	static byte[] DEFAULT_TERMINAL_MODES = { 0 };
	// 0 not open, 1 open, 2 closed.
	protected int state = 0;
	protected int channelId = 0;
	protected Object openEvent = new Object();
	protected SshSessionBase session = null;
	protected String type;
	private ChannelShell shell = null;

	public SshChannel(String type)
	{
		this.type = type;
	}

	public abstract void reset();

	public abstract void copyFrom(SshChannel source);

	public abstract void start();

	public abstract void onWindowData(PacketBuffer data);

	public abstract void onExtendedData(PacketBuffer data);

	public abstract void handleRequest(String requestType, PacketBuffer data, boolean[] replied);

	protected void onStarted()
	{
		state = 1;
	}

	public boolean isClosed()
	{
		return state == 2;
	}

	public void write(byte[] data, int offset, int count)
	{
		try
		{
			shell.getInvertedIn().write(data, offset, count);
			shell.getInvertedIn().flush();
		}
		catch(IOException e)
		{
			throw new SnappyException(305, "An I/O exception has occurred: " + SnappyException.describe(e));
		}
	}

	void open(SshSessionBase owner, ClientSession connection, PtyChannelConfiguration pty, boolean usePty, long timeout)
	{
		session = owner;
		shell = new ChannelShell(pty, Collections.emptyMap())
		{
			@Override
			protected void handleChannelRequest(String requestType, boolean wantReply, Buffer buffer) throws IOException
			{
				byte[] data = buffer.getCompactData();
				boolean[] replied = { true };
				SshChannel.this.handleRequest(requestType, new PacketBuffer(data), replied);
				session.onChannelRequest(SshChannel.this, requestType, new PacketBuffer(data), replied);
				sendResponse(buffer, requestType, replied[0] ? RequestHandler.Result.ReplySuccess : RequestHandler.Result.ReplyFailure, wantReply);
			}
		};
		shell.setUsePty(usePty);
		shell.setOut(new DataStream(false));
		shell.setErr(new DataStream(true));
		shell.addChannelListener(new ChannelListener()
		{
			public void channelClosed(Channel channel, Throwable reason)
			{
				state = 2;
				session.onChannelClosed(SshChannel.this);
			}
		});
		try
		{
			channelId = (int) connection.getService(ConnectionService.class).registerChannel(shell);
			shell.open().verify(timeout);
		}
		catch(IOException e)
		{
			throw new SnappyException(e, 305, "Could not open the " + type + " channel: " + SnappyException.describe(e));
		}
		start();
	}

	// The shell's stdout, or when extended its stderr, handed to the channel as packets.
	private class DataStream extends OutputStream
	{
		private boolean extended;

		DataStream(boolean extended)
		{
			this.extended = extended;
		}

		public void write(int b)
		{
			write(new byte[]{ (byte) b }, 0, 1);
		}

		public void write(byte[] data, int offset, int count)
		{
			PacketBuffer packet = PacketBuffer.channelData(extended, data, offset, count);
			if(extended)
				onExtendedData(packet);
			else
				onWindowData(packet);
		}
	}
}
