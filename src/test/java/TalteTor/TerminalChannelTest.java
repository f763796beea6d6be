package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.apache.sshd.common.SshConstants;
import org.apache.sshd.common.channel.Channel;
import org.apache.sshd.common.channel.PtyMode;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.util.buffer.Buffer;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.channel.ChannelSessionFactory;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TerminalChannelTest
{
	static SshServer server;
	static volatile ChannelSession serverChannel;
	static CountDownLatch failureReplies = new CountDownLatch(1);

	@BeforeAll
	static void startServer(@TempDir Path dir) throws Exception
	{
		server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(0);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(dir.resolve("host.key")));
		server.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
		server.setChannelFactories(List.of(new ChannelSessionFactory()
		{
			public Channel createChannel(Session session)
			{
				return new ChannelSession()
				{
					public void handleFailure()
					{
						failureReplies.countDown();
					}
				};
			}
		}));
		server.setShellFactory(channel -> {
			serverChannel = channel;
			return new ProcessShellFactory("/bin/sh", "/bin/sh").createShell(channel);
		});
		server.start();
	}

	@AfterAll
	static void stopServer() throws Exception
	{
		server.stop(true);
	}

	static SshRtChannel settings(String password)
	{
		SshRtChannel rt = new SshRtChannel(new ChannelConnection(), "localhost", "0");
		rt.setHostName("127.0.0.1");
		rt.setPort(server.getPort());
		rt.setUserName("tester");
		rt.setPassword(password);
		rt.setTimeout(10);
		return rt;
	}

	static ShellChannel run(ShellChannel shell, String commands) throws Exception
	{
		shell.open();
		shell.send(commands.getBytes(StandardCharsets.UTF_8));
		assertTrue(shell.waitClosed(10000));
		return shell;
	}

	/** Opens the shell and starts the server's channel request of that type on it, for the test to finish and send. */
	static Buffer openWithRequest(ShellChannel shell, String type, boolean wantReply) throws Exception
	{
		serverChannel = null;
		shell.open();
		while(serverChannel == null)
			Thread.sleep(10);
		Buffer request = serverChannel.getSession().createBuffer(SshConstants.SSH_MSG_CHANNEL_REQUEST);
		request.putUInt(serverChannel.getRecipient());
		request.putString(type);
		request.putBoolean(wantReply);
		return request;
	}

	@Test
	void runsCommandsAndReportsOutputAndExitStatus() throws Exception
	{
		ShellChannel shell = run(new ShellChannel(settings("secret")), "echo hi\nexit\n");
		assertEquals("hi", shell.getStdout().trim());
		assertEquals(0, shell.getExitStatus());

		shell = run(new ShellChannel(settings("secret")), "echo oops 1>&2\nls /no/such/dir\nexit $?\n");
		assertEquals("", shell.getStdout());
		assertTrue(shell.getStderr().startsWith("oops"));
		assertTrue(shell.getStderr().contains("/no/such/dir"));
		assertEquals(2, shell.getExitStatus());
	}

	@Test
	void terminalModesTypeAndSizeReachTheServer() throws Exception
	{
		ShellChannel shell = new ShellChannel(settings("secret"));
		shell.setTerminalModes("ECHO=1,ICANON=0,128=38400");
		assertEquals("53=1,51=0,128=38400", shell.getTerminalModes());
		shell.setTerminalType("xterm");
		shell.config(new ConfigEntry("TerminalWidth=132"));
		run(shell, "exit\n");
		assertEquals(1, serverChannel.getEnvironment().getPtyModes().get(PtyMode.ECHO));
		assertEquals(0, serverChannel.getEnvironment().getPtyModes().get(PtyMode.ICANON));
		assertEquals(38400, serverChannel.getEnvironment().getPtyModes().get(PtyMode.TTY_OP_ISPEED));
		assertEquals("xterm", serverChannel.getEnvironment().getEnv().get("TERM"));
		assertEquals("132", serverChannel.getEnvironment().getEnv().get("COLUMNS"));
	}

	@Test
	void keepsExitSignalName() throws Exception
	{
		ShellChannel shell = new ShellChannel(settings("secret"));
		Buffer request = openWithRequest(shell, "exit-signal", false);
		request.putString("KILL");
		request.putBoolean(false);
		request.putString("killed");
		request.putString("");
		serverChannel.getSession().writePacket(request);
		shell.send("exit\n".getBytes(StandardCharsets.UTF_8));
		assertTrue(shell.waitClosed(10000));
		assertEquals("KILL", shell.getExitSignal());
	}

	@Test
	void answersKeepAliveRequestWithFailureWhenKeepAliveIsOn() throws Exception
	{
		SshRtChannel rt = settings("secret");
		rt.setKeepAlive(30);
		ShellChannel shell = new ShellChannel(rt);
		Buffer request = openWithRequest(shell, "keepalive@openssh.com", true);
		serverChannel.getSession().writePacket(request);
		assertTrue(failureReplies.await(10, TimeUnit.SECONDS));
		shell.send("exit\n".getBytes(StandardCharsets.UTF_8));
		assertTrue(shell.waitClosed(10000));
	}

	@Test
	void tunnelSettingsOpenTheConnection(@TempDir Path dir) throws Exception
	{
		Path commands = java.nio.file.Files.writeString(dir.resolve("in.txt"), "echo up\nexit\n");
		SshRtChannel rt = settings("secret");
		rt.setKeepAlive(30);
		assertEquals("127.0.0.1", rt.getHostName());
		assertEquals(server.getPort(), rt.getPort());
		assertEquals("tester", rt.getUserName());
		assertEquals("secret", rt.getPassword());
		assertEquals(10, rt.getTimeout());
		ShellChannel shell = new ShellChannel(rt);
		shell.config(new ConfigEntry("StdInFile=" + commands));
		run(shell, "");
		assertTrue(shell.isKeepAliveEnabled());
		assertEquals("up", shell.getStdout().trim());

		SnappyException denied = assertThrows(SnappyException.class, () -> new ShellChannel(settings("wrong")).open());
		assertEquals(305, denied.getCode());
		assertEquals(702, assertThrows(SnappyException.class, rt::clone).getCode());
	}
}
