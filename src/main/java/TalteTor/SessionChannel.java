package TalteTor;

import java.io.InputStream;

class SessionChannel extends SshChannel
{
	/** Whether the session will be echoed local */
	private boolean echo = true;
	/** The TERM variable setting (for pty sessions only). */
	private String terminalType = "vt100";
	/** Number of columns for this session's pty. */
	private int columns = 80;
	/** Number of rows for this session's pty. */
	private int rows = 24;
	/** Flag indicating if the session will auto flush the stdout. */
	private boolean autoFlush = false;
	/** Byte containing encoded terminal modes. */
	private byte[] terminalModes = DEFAULT_TERMINAL_MODES;
	/** Open session yet? */
	private boolean open = false;
	/** Exit status */
	private int exitStatus = 0;
	/** Bytes sent */
	protected long sentBytes = 0;
	/** Session command */
	private String command = "";
	/** Line separator */
	private String lineSeparator = "\n";
	/** Exit signal */
	private String exitSignal = "";
	/** Current session charset */
	protected String charset = "";
	/** Current session stdin stream */
	protected InputStream input = null;
	
	public SessionChannel(String type)
	{
		super(type);
	}

	@Override
	public void reset()
	{
		open = false;
		exitStatus = 0;
		sentBytes = 0;
		state = 0;
		command = "";
		lineSeparator = "\n";
		charset = "";
		input = null;
	}
	
	@Override
	public void copyFrom(SshChannel source)
	{
		command = ((SessionChannel)source).command;
		lineSeparator = ((SessionChannel)source).lineSeparator;
		charset = ((SessionChannel)source).charset;
		input = ((SessionChannel)source).input;
		echo = ((SessionChannel)source).echo;
		terminalType = ((SessionChannel)source).terminalType;
		columns = ((SessionChannel)source).columns;
		rows = ((SessionChannel)source).rows;
		autoFlush = ((SessionChannel)source).autoFlush;
		terminalModes = ((SessionChannel)source).terminalModes;
	}
	
	/** Sets current session status to open/closed */
	public void setOpen(boolean open)
	{
		this.open = open;
	}
	
	/** Sets the line endings separator */
	public void setLineSeparator(String lineSeparator)
	{
		this.lineSeparator = lineSeparator;
	}
	
	/** Sets the charset used for output strings */
	public void setCharset(String charset)
	{
		this.charset = charset;
	}
	
	/** Sets whether the session will be local echoed */
	public void setEcho(boolean echo)
	{
		this.echo = echo;
	}
	
	/** Set the TERM variable setting (for pty session only). */
	public void setTerminalType(String terminalType)
	{
		this.terminalType = terminalType;
	}
	
	/** Sets the number of columns for this session's pty. */
	public void setColumns(int columns)
	{
		this.columns = columns;
	}
	
	/** Sets the number of rows for this session's pty. */
	public void setRows(int rows)
	{
		this.rows = rows;
	}
	
	/** Sets whether the session will flush auto stdout */
	public void setAutoFlush(boolean autoFlush)
	{
		this.autoFlush = autoFlush;
	}
	
	public void setTerminalModes(byte[] terminalModes)
	{
		this.terminalModes = terminalModes;
	}
	
	/** Gets current session status */
	public boolean isOpen()
	{
		return open;
	}
	
	/** Gets the command exit status */
	public int getExitStatus()
	{
		return exitStatus;
	}
	
	/** Gets the session command */
	public String getCommand()
	{
		return command;
	}
	
	/** Gets the line separator */
	public String getLineSeparator()
	{
		return lineSeparator;
	}
	
	/** Gets the charset used for output strings */
	public String getCharset()
	{
		return charset;
	}
	
	/** Gets whether the session is local echoed */
	public boolean isEcho()
	{
		return echo;
	}
	
	/** Gets the TERM variable setting (for pty sessions only). */
	public String getTerminalType()
	{
		return terminalType;
	}
	
	/** Gets number of columns for this session's pty. */
	public int getColumns()
	{
		return columns;
	}
	
	/** Gets number of rows for this session's pty. */
	public int getRows()
	{
		return rows;
	}
	
	/** Gets whether the session is using auto flush stdout */
	public boolean isAutoFlush()
	{
		return autoFlush;
	}
	
	/** Gets the byte containing encoded terminal modes. */
	public byte[] getTerminalModes()
	{
		return terminalModes;
	}
	
	/** Set session command to send to server */
	public void setCommand(String command)
	{
		if(!StringUtils.isNullOrEmpty(command))
		{	//Add line separator at end of command if needed
			if(!command.endsWith(lineSeparator)) command += lineSeparator;
		}
		
		this.command = command;
	}
	
	public void onStdout(byte[] bytes)
	{
		if(session != null) session.stdoutReceived(channelId, this, bytes);
	}
	
	public void onStderr(byte[] bytes)
	{
		if(session != null) session.stderrReceived(channelId, this, bytes);
	}
	
	@Override
	public void start()
	{
		open = true;
		SyncUtils.signal(openEvent);
		onStarted();
	}
	
	@Override
	public void onWindowData(PacketBuffer response)
	{
		onStdout(response.readBytes());
	}
	
	@Override
	public void onExtendedData(PacketBuffer response)
	{
		//Process stderr
		int dataType = response.readInt();
		if(dataType == 1)
		{
			onStderr(response.readBytes());
		}
		else
		{	//Send error
			session.reportError(channelId, 304, "Unexpected channel extended data type: " + dataType + ".");
		}
	}
	
	@Override
	public void handleRequest(String requestType, PacketBuffer response, boolean[] replied)
	{
		if(requestType.equals("exit-status"))
		{
			exitStatus = response.readInt();
		}
		else if(requestType.equals("exit-signal"))
		{	//Read the signal fields and keep the signal name
			exitSignal = response.readText("UTF8");
			response.readBoolean();
			response.skipString();
			response.skipString();
		}
		else if(session.ignoreKeepAlive() && requestType.equals("keepalive@openssh.com"))
		{	//No reply for keep-alive requests
			replied[0] = false;
			return;
		}
		
		//Send the reply packet
		replied[0] = true;
	}
}
