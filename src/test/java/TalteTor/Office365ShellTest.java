package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Office365ShellTest {
	static Process stub;
	static String root;

	static String java() {
		return Path.of(System.getProperty("java.home"), "bin", "java").toString();
	}

	@BeforeAll
	static void startStandIn(@TempDir Path dir) throws Exception {
		Path seed = dir.resolve("seed.json");
		Files.writeString(seed, "{\"me\":\"u1\",\"tokens\":[\"T\"],\"collections\":{\"users\":[{\"id\":\"u1\",\"displayName\":\"Ann\"}]}}");
		stub = new ProcessBuilder(java(), "-cp", System.getProperty("java.class.path"), "stubs/graph/GraphStub.java", "0", seed.toString()).redirectErrorStream(true).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(stub.getInputStream()));
		String line;
		while (root == null && (line = in.readLine()) != null)
			if (line.startsWith("GraphStub listening on "))
				root = line.substring(23);
		assertNotNull(root);
	}

	@AfterAll
	static void stopStandIn() {
		stub.destroy();
	}

	static String[] run(String connection, String sql) throws Exception {
		Process p = new ProcessBuilder(java(), "-cp", System.getProperty("java.class.path"), "TalteTor.Office365Shell", connection, sql).start();
		String out = new String(p.getInputStream().readAllBytes());
		String err = new String(p.getErrorStream().readAllBytes());
		return new String[] { String.valueOf(p.waitFor()), out, err };
	}

	@Test
	void sysConnectAgainstTheStandIn() throws Exception {
		String[] ok = run("Office365Environment=" + root + ";OAuthAccessToken=T", "SELECT * FROM sys_connect");
		assertEquals("0", ok[0], ok[2]);
		assertEquals("Success\ntrue\n", ok[1].replace("\r", ""));
		String[] refused = run("Office365Environment=" + root, "SELECT * FROM sys_connect");
		assertEquals("1", refused[0]);
		assertTrue(refused[2].contains("Access token is empty"), refused[2]);
	}

	@Test
	void syntaxErrorGivesTheParsersMessage() throws Exception {
		String[] r = run("Office365Environment=" + root + ";OAuthAccessToken=T", "SELEC * FROM sys_connect");
		assertEquals("1", r[0]);
		assertTrue(r[2].startsWith("Syntax error: unexpected 'SELEC'"), r[2]);
	}
}
