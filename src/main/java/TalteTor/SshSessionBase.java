package TalteTor;

import java.util.HashMap;
import java.util.Map;
import org.apache.sshd.common.channel.PtyChannelConfiguration;
import org.apache.sshd.common.channel.PtyMode;

/*
	Base of the SSH client components: an SSH connection (sshd-core) with a session channel whose data, requests and close come to the hooks.
*/
abstract class SshSessionBase
{
	// Lock that is signalled when the channel closes.
	protected Object lock = new Object();
	// The last error fired.
	protected Exception lastError = null;
	// Host, port, user, password, timeout and keep-alive of the connection.
	protected SshRtChannel settings;

	public SshSessionBase(Object session, Object configuration)
	{
		settings = (SshRtChannel) configuration;
	}

	public abstract void send(byte[] data);

	public abstract void open() throws SnappyException;

	protected abstract void onChannelClosed(SshChannel channel);

	protected abstract void onChannelData(SshChannel channel, PacketBuffer data);

	protected abstract void onChannelExtendedData(SshChannel channel, PacketBuffer data);

	protected abstract void onChannelRequest(SshChannel channel, String requestType, PacketBuffer data, boolean[] wantReply);

	protected String config(ConfigEntry prop)
	{
		return "";
	}

	/*
		Connects and opens a session channel with the pseudo terminal the settings ask for.
	*/
	protected SshChannel openSession()
	{
		SessionChannel channel = new SessionChannel("session");
		channel.setTerminalType(config(new ConfigEntry("TerminalType")));
		channel.setColumns(Integer.parseInt(config(new ConfigEntry("TerminalWidth"))));
		channel.setRows(Integer.parseInt(config(new ConfigEntry("TerminalHeight"))));
		channel.setTerminalModes(ByteUtils.stringToBytes(config(new ConfigEntry("EncodedTerminalModes"))));

		PtyChannelConfiguration pty = new PtyChannelConfiguration();
		pty.setPtyType(channel.getTerminalType());
		if(Boolean.parseBoolean(config(new ConfigEntry("TerminalUsePixel"))))
		{
			pty.setPtyWidth(channel.getColumns());
			pty.setPtyHeight(channel.getRows());
		}
		else
		{
			pty.setPtyColumns(channel.getColumns());
			pty.setPtyLines(channel.getRows());
		}
		Map<PtyMode, Integer> modes = new HashMap<PtyMode, Integer>();
		PacketBuffer encoded = new PacketBuffer(channel.getTerminalModes());
		byte opCode;
		while((opCode = encoded.readByte()) != 0)
		{
			int value = encoded.readInt();
			if(PtyMode.fromInt(opCode & 0xFF) != null)
				modes.put(PtyMode.fromInt(opCode & 0xFF), value);
		}
		pty.setPtyModes(modes);

		long timeout = settings.getTimeout() > 0 ? settings.getTimeout() * 1000L : Long.MAX_VALUE;
		channel.open(this, settings.getConnection().connect(settings), pty, Boolean.parseBoolean(config(new ConfigEntry("UseTerminal"))), timeout);
		return channel;
	}

	void stdoutReceived(int channelId, SshChannel channel, byte[] data)
	{
		onChannelData(channel, PacketBuffer.channelData(false, data, 0, data.length));
	}

	void stderrReceived(int channelId, SshChannel channel, byte[] data)
	{
		onChannelExtendedData(channel, PacketBuffer.channelData(true, data, 0, data.length));
	}

	void reportError(int channelId, int code, String message)
	{
		fireError(code, message);
	}

	protected void fireError(int code, String message)
	{
		lastError = new SnappyException(code, message);
	}

	public boolean isKeepAliveEnabled()
	{
		return settings.getKeepAlive() > 0;
	}

	// With keep-alive on, the server's keep-alive requests get no success reply.
	public boolean ignoreKeepAlive()
	{
		return isKeepAliveEnabled();
	}

	public void disconnect()
	{
		settings.getConnection().close();
	}

	public void dispose()
	{
		disconnect();
	}
}
