/*
 * Adds SSH connection settings to a BaseChannel: host name, port, user name, password, timeout and
 * keep-alive, kept as plain fields with getters and setters that do no validation. Cloning is
 * refused.
 */
package TalteTor;

public class SshRtChannel extends BaseChannel
{
    /**
     * Defaults are empty strings and zeros until set, and the setters store any value they get,
     * null included.
     */
    private String hostName        = "";
    private int    port            = 0;
    private String userName        = "";
    private int    timeout         = 0;
    private String password        = "";
    private int    keepAlive       = 0;

    /**
     * Package-private, so only code in TalteTor can create a channel.
     */
    SshRtChannel(ChannelConnection conn, String localHost, String localPort)
    {
        super( conn, localHost, localPort );
    }

     /**
      * Always throws SnappyException with code 702, so a channel cannot be duplicated through
      * clone.
      */
     @Override
     public Object clone() throws CloneNotSupportedException
     {
         throw new SnappyException(702, "Clone is not supported by SSHRTChannel.");
     }
    
    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    public String getHostName()
    {
        return hostName;
    }

    public int getPort()
    {
        return port;
    }

    public String getUserName()
    {
        return userName;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public String getPassword()
    {
        return password;
    }

   
    public void setPassword(String password)
    {
        this.password = password;
    }
    
    public int getKeepAlive()
    {
    	return keepAlive;
    }
    
    public void setKeepAlive(int keepAlive)
    {
    	this.keepAlive = keepAlive;
    }
}
