package TalteTor;

/*
	A channel to a local host and port, carried over a connection.
*/
class BaseChannel
{
	protected ChannelConnection connection;
	protected String localHost;
	protected String localPort;

	BaseChannel(ChannelConnection connection, String localHost, String localPort)
	{
		this.connection = connection;
		this.localHost = localHost;
		this.localPort = localPort;
	}

	public ChannelConnection getConnection()
	{
		return connection;
	}
}
