package TalteTor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.apache.sshd.common.channel.PtyMode;

/*
	A SSH channel which has a PTY attached to it by default.
*/
abstract class TerminalChannel extends SshSessionBase
{
	// The NULL control character (0x0).
	protected static String nullChar = "\u0000";
	protected static byte[] nullBytes = ByteUtils.stringToBytes(nullChar);
	// Request a pseudo terminal?
	protected boolean useTerminal = true;
	// Requested terminal type.
	protected String terminalType = "vt100";
	// Command EOL.
	protected String commandEol = "\n";
	// Command prefix.
	protected String commandPrefix = "";
	// Stdin file waiting to be sent once the channel is open.
	protected String stdinFile = "";
	// The SSH session channel.
	protected SshChannel channel = null;
	// Encoded terminal modes.
	protected byte[] encodedTerminalModes = { 0 };
	// Exit status returned from channel.
	protected int exitStatus = 0;
	// Exit signal returned from channel
	protected String exitSignal = "";
	// Channel has been closed?
	protected boolean channelClosed = false;	
	// InputStream used for stdin of SSH session.
	protected InputStream stdinStream = null;
	// OutputStream used for stdout of SSH session.
	protected OutputStream stdoutStream = null;
	// OutputStream used for stderr of SSH session.
	protected OutputStream stderrStream = null;		
	// Width of the terminal.
	protected int terminalWidth = 80;
	// Height of the terminal.
	protected int terminalHeight = 24;	
	// Use pixel values?
	protected boolean terminalUsePixel = false;	
	// Disconnect connection when channel gets closed?
	protected boolean disconnectOnChannelClose = true;	
	// Optional filter applied to received stdout and stderr data.
	protected EscapeSequenceFilter outputFilter = null;

	public TerminalChannel(Object session, Object configuration)
	{
		super(session, configuration);
		reset();
	}
	
	private void reset()
	{
		commandEol = "\n";
		commandPrefix = "";
		channel = null;
		encodedTerminalModes = new byte[]{ 0 };
		exitStatus = 0;
		exitSignal = "";
		channelClosed = false;
		terminalWidth = 80;
		terminalHeight = 24;	
		terminalUsePixel = false;	
		disconnectOnChannelClose = true;	
		outputFilter = null;
		if(stdinStream != null)
		{
			try { stdinStream.close(); } catch(IOException e) { }
			stdinStream = null;
		}
		if(stdoutStream != null)
		{
			try { stdoutStream.close(); } catch(IOException e) { }
			stdoutStream = null;
		}
		if(stderrStream != null)
		{
			try { stderrStream.close(); } catch(IOException e) { }
			stderrStream = null;
		}
	}
	
	/*
		Returns the status of the output filter.
	*/
	public boolean hasOutputFilter()
	{
		return (outputFilter != null);
	}
	
	/*
		Enable/disable the output filter.
	*/
	public void setOutputFilterEnabled(boolean state)
	{
		if(state)
			outputFilter = new EscapeSequenceFilter();
		else
			outputFilter = null;
	}
	
	/*
		Returns the command EOL.
		
		The default is "\n" (ASCII 10).
	*/
	public String getCommandEol()
	{
		return commandEol;
	}
	
	/*
		Sets the command EOL; null is stored as an empty string.
	*/
	public void setCommandEol(String interactiveCommandEol)
	{
		commandEol = (interactiveCommandEol != null) ? interactiveCommandEol : "";
	}	
	
	/*
		Returns the terminal type. 
		
		The default is "vt100".
	*/
	public String getTerminalType()
	{
		return terminalType;
	}
	
	/*
		Sets the terminal type.
	*/
	public void setTerminalType(String terminalType)
	{
		this.terminalType = terminalType;
	}	
	
	/*
		Returns a list of terminal modes separated by comma (,).
		
		Each single mode is composed of two numbers divided by "=".
		The first number is the OP_CODE of the terminal mode and
		the second one it's value.
	*/
	public String getTerminalModes()
	{
		PacketBuffer modeBuffer = new PacketBuffer(encodedTerminalModes);
		byte opCode;
		StringBuffer modes = new StringBuffer();
		
		while((opCode = modeBuffer.readByte()) != 0)
		{
			if(modes.length() > 0)
				modes.append(",");
			modes.append((opCode & 0xFF) + "=" + modeBuffer.readInt());
		}
		
		return modes.toString();
	}
	
	/*
		Sets a list of terminal modes separated by comma (,).
		
		Each single mode is composed of two numbers divided by "=".
		The first number is the OP_CODE of the terminal mode and
		the second one it's value.
	*/
	public void setTerminalModes(String modes)
	{
		String[] singleModes = TextUtils.split(modes, ",", true);
		PacketBuffer modeBuffer = new PacketBuffer();
		
		for(int i=0; i<singleModes.length; i++)
		{
			String[] modeTypeValue = TextUtils.split(singleModes[i], "=", true);
			byte opCode = (byte) (Character.isDigit(modeTypeValue[0].charAt(0)) ? Integer.parseInt(modeTypeValue[0]) : PtyMode.valueOf(modeTypeValue[0]).toInt());
			if(opCode == 0)
				break;
			
			modeBuffer.write(opCode);
			modeBuffer.writeInt(Integer.parseInt(modeTypeValue[1]));
		}
		
		modeBuffer.write(0);
		encodedTerminalModes = modeBuffer.toByteArray();
	}	
	
	/*
		Sends the data of the passed file to STDIN of the channel/PTY,
		or remembers the file if the channel is not open.
	*/
	protected void sendStdinFile(String stdinFile)
	{
		if((channel == null) || channel.isClosed())
		{
			this.stdinFile = stdinFile;
			return;
		}
		
		FileInputStream file = null;
		boolean stopSending = false;
		
		try
		{
			file = new FileInputStream(stdinFile);
			byte[] buffer = new byte[16384];
			int read = 0;
			long bytesSend = 0;

			((ShellChannel) this).log("[StdInFile] Start sending \"" + stdinFile + "\".");
			
			while((read = file.read(buffer, 0, buffer.length)) > 0)
			{
				channel.write(buffer, 0, read);
				bytesSend += read;
				((ShellChannel) this).log("[StdInFile] " + bytesSend + " bytes sent for \"" + stdinFile + "\".");
				
				// Stop when an error has been recorded
				if(lastError != null)
				{
					((ShellChannel) this).log("[StdInFile] " + lastError.getMessage());
					stopSending = true;
					break;
				}
			}
			
			if(!stopSending)
				((ShellChannel) this).log("[StdInFile] Finish sending \"" + stdinFile + "\".");
		}
		catch(IOException e)
		{
			throw new SnappyException(305, "An I/O exception has occurred: " + SnappyException.describe(e));
		}
		finally
		{
			if(file != null)
			{
				try { file.close(); } catch(Exception e) { } finally { file = null; }
			}			
			this.stdinFile = "";
		}
	}	
	
	@Override
	public void dispose()
	{
		reset();
		super.dispose();
	}	
	
	@Override
	public void send(byte[] data)
	{
		sendData(data, 0, data.length);
	}

	public void sendData(byte[] data, int offset, int count)
	{
		if(channel != null) channel.write(data, offset, count);
	}

	@Override
	public void open() throws SnappyException
	{
		channel = openSession();
		if(stdinFile.length() > 0) sendStdinFile(stdinFile);
	}
		
	@Override
	protected String config(ConfigEntry prop)
	{
		if(prop.is("CommandEOL"))
		{
			if(prop.isGet())
				return getCommandEol();
			else
				setCommandEol(prop.getValue());
		}
		else if(prop.is("TerminalModes"))
		{
			if(prop.isGet())
				return getTerminalModes();
			else
				setTerminalModes(prop.getValue());
		}	
		else if(prop.is("EncodedTerminalModes"))
		{
			if(prop.isGet())
				return TextUtils.fromBytes(encodedTerminalModes);
			else
				encodedTerminalModes = ByteUtils.stringToBytes(prop.getValue());
		}	
		else if(prop.is("TerminalWidth"))
		{
			if(prop.isGet())
				return ("" + terminalWidth);
			else
				terminalWidth = prop.getInt();
		}	
		else if(prop.is("TerminalHeight"))
		{
			if(prop.isGet())
				return ("" + terminalHeight);
			else
				terminalHeight = prop.getInt();
		}	
		else if(prop.is("TerminalUsePixel"))
		{
			if(prop.isGet())
				return ("" + terminalUsePixel);
			else
				terminalUsePixel = prop.getBoolean();
		}				
		else if(prop.is("StdInFile") && !prop.isGet())			
		{
			sendStdinFile(prop.getValue());	
		}
		else if(prop.is("DisconnectOnChannelClose"))
		{
			if(prop.isGet())
				return ("" + disconnectOnChannelClose);
			else
				disconnectOnChannelClose = prop.getBoolean();
		}
		else if(prop.is("UseTerminal"))
		{
			if(prop.isGet())
				return ("" + useTerminal);
			else
				useTerminal = prop.getBoolean();
		}
		else if(prop.is("TerminalType"))
		{
			if(prop.isGet())
				return getTerminalType();
			else
				setTerminalType(prop.getText());
		}
		else
		{
			return super.config(prop);
		}
		
		return "";
	}
	
	/*
		Notifies terminal instance about incoming stdout data.
	*/ 
	public abstract void onStdoutData(byte[] data);	
	
	/*
		Notifies terminal instance about incoming stderr data.
	*/ 
	public abstract void onStderrData(byte[] data);	
	
	@Override
	protected void onChannelClosed(SshChannel channel)
	{
		if(channel == this.channel)
		{
			// Remember that channel is closed
			channelClosed = true;
			SyncUtils.signal(lock);
			
			if(disconnectOnChannelClose)
				disconnect();
		}
	}	
	
	@Override
	protected void onChannelData(SshChannel channel, PacketBuffer data)
	{
		if(channel == this.channel)
		{
			byte[] stdoutData = data.readBytes();
			
			if(stdoutStream != null)
			{
				try 
				{
					stdoutStream.write(stdoutData, 0, stdoutData.length);
				} 
				catch(IOException e) 
				{
					fireError(304, "Could not write to StdOutStream: " + SnappyException.describe(e));
					stdoutStream = null;
				}
			}
			
			if(outputFilter != null)
				stdoutData = outputFilter.filter(stdoutData);
			onStdoutData(stdoutData);
		}
	}
	
	@Override
	protected void onChannelExtendedData(SshChannel channel, PacketBuffer data)
	{
		if(channel == this.channel)
		{
			int dataType = data.readInt();
			if(dataType == 1)
			{
				byte[] stderrData = data.readBytes();
				
				if(stderrStream != null)
				{
					try 
					{
						stderrStream.write(stderrData, 0, stderrData.length);
					} 
					catch(IOException e) 
					{
						fireError(304, "Could not write to StdErrStream: " + SnappyException.describe(e));
						stderrStream = null;
					}
				}
				
				if(outputFilter != null)
					stderrData = outputFilter.filter(stderrData);
				onStderrData(stderrData);
			}
			else
				fireError(304, "Unexpected channel extended data type: " + dataType + ".");
		}
	}
	
	@Override
	protected void onChannelRequest(SshChannel channel, String requestType, PacketBuffer data, boolean[] wantReply)
	{
		if(channel == this.channel)
		{
			if(requestType.equals("exit-status"))
				exitStatus = data.readInt();
			else if(requestType.equals("exit-signal"))
			{
				exitSignal = data.readText("UTF8");
				data.readBoolean();
				data.readString();
				data.readString();
			}
			else if(isKeepAliveEnabled() && requestType.equals("keepalive@openssh.com"))
			{
				wantReply[0] = false;
				return;
			}
		}

		wantReply[0] = true;
	}		
}
