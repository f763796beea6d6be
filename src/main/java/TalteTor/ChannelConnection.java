package TalteTor;

import java.io.IOException;
import java.time.Duration;
import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.keyprovider.KeyIdentityProvider;
import org.apache.sshd.core.CoreModuleProperties;

/*
	The SSH connection channels run over: an sshd-core client session, opened with a tunnel's settings.
*/
class ChannelConnection
{
	private SshClient client = null;
	private ClientSession session = null;

	public synchronized ClientSession connect(SshRtChannel settings)
	{
		if(session != null && session.isOpen())
			return session;
		long timeout = settings.getTimeout() > 0 ? settings.getTimeout() * 1000L : Long.MAX_VALUE;
		try
		{
			client = SshClient.setUpDefaultClient();
			client.setServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE);
			client.setKeyIdentityProvider(KeyIdentityProvider.EMPTY_KEYS_PROVIDER);
			if(settings.getKeepAlive() > 0)
				CoreModuleProperties.HEARTBEAT_INTERVAL.set(client, Duration.ofSeconds(settings.getKeepAlive()));
			client.start();
			session = client.connect(settings.getUserName(), settings.getHostName(), settings.getPort()).verify(timeout).getSession();
			session.addPasswordIdentity(settings.getPassword());
			session.auth().verify(timeout);
			return session;
		}
		catch(IOException e)
		{
			close();
			throw new SnappyException(e, 305, "Could not connect to " + settings.getHostName() + ":" + settings.getPort() + ": " + SnappyException.describe(e));
		}
	}

	public synchronized void close()
	{
		if(session != null)
			session.close(true);
		if(client != null)
			client.close(true);
		session = null;
		client = null;
	}
}
