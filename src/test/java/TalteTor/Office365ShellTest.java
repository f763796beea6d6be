package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class Office365ShellTest {
	static GraphStandIn standIn;
	static String root;

	@BeforeAll
	static void startStandIn() throws Exception {
		standIn = new GraphStandIn("{\"me\":\"u1\",\"tokens\":[\"T\"],\"collections\":{\"users\":[{\"id\":\"u1\",\"displayName\":\"Ann\",\"city\":\"Oslo\"},{\"id\":\"u2\",\"city\":\"oslo\"}]}}");
		root = standIn.root;
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		standIn.stop();
	}

	@Test
	void sysConnectAgainstTheStandIn() throws Exception {
		String[] ok = GraphStandIn.run("Office365Environment=" + root + ";OAuthAccessToken=T", "SELECT * FROM sys_connect");
		assertEquals("0", ok[0], ok[2]);
		assertEquals("Success\ntrue\n", ok[1]);
		String[] refused = GraphStandIn.run("Office365Environment=" + root, "SELECT * FROM sys_connect");
		assertEquals("1", refused[0]);
		assertTrue(refused[2].contains("Access token is empty"), refused[2]);
	}

	@Test
	void theConnectionsEngineSettingsReachTheEngine() throws Exception {
		java.nio.file.Path log = java.nio.file.Files.createTempFile("engine", ".log");
		assertEquals("City\tn\nOslo\t1\noslo\t1\n", GraphStandIn.execute("Office365Environment=" + root + ";OAuthAccessToken=T;QueryEngineMode=CaseSensitive;RowSetBuffer=Disk;Logfile=" + log,
			"SELECT City, COUNT(Id) AS n FROM Users GROUP BY City"));
		assertTrue(java.nio.file.Files.readString(log).contains("buffering rowset data to disk"));
	}

	@Test
	void syntaxErrorGivesTheParsersMessage() throws Exception {
		String[] r = GraphStandIn.run("Office365Environment=" + root + ";OAuthAccessToken=T", "SELEC * FROM sys_connect");
		assertEquals("1", r[0]);
		assertTrue(r[2].startsWith("Syntax error: unexpected 'SELEC'"), r[2]);
	}
}
