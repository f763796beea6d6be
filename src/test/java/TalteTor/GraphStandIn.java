package TalteTor;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.*;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the Graph stand-in (stubs/graph/GraphStub.java) as a process on loopback, and Office365Shell run against it. */
class GraphStandIn {
	static final String JAVA = Path.of(System.getProperty("java.home"), "bin", "java").toString(), CLASSPATH = System.getProperty("java.class.path");
	final Process process;
	final String root;

	/** Starts the stand-in with the seed (JSON) and reads its root URL; the rest of its output is drained so it never blocks. */
	GraphStandIn(String seed) throws IOException {
		Path file = Files.createTempFile("seed", ".json");
		Files.writeString(file, seed);
		process = new ProcessBuilder(JAVA, "-cp", CLASSPATH, "stubs/graph/GraphStub.java", "0", file.toString()).redirectErrorStream(true).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = in.readLine();
		while (line != null && !line.startsWith("GraphStub listening on "))
			line = in.readLine();
		Files.delete(file);
		assertNotNull(line, "the Graph stand-in did not start");
		root = line.substring(23);
		Thread drain = new Thread(() -> {
			try {
				in.transferTo(Writer.nullWriter());
			} catch (IOException e) {
			}
		});
		drain.setDaemon(true);
		drain.start();
	}

	void stop() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}

	/** GETs a path under the stand-in's root with the token T. */
	String get(String path) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(root + path)).header("Authorization", "Bearer T").build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	/** Runs Office365Shell as a process: its exit status, its output (without \r) and its error output. */
	static String[] run(String connection, String... sql) throws Exception {
		List<String> command = new ArrayList<>(List.of(JAVA, "-cp", CLASSPATH, "TalteTor.Office365Shell", connection));
		command.addAll(List.of(sql));
		Process p = new ProcessBuilder(command).start();
		String out = new String(p.getInputStream().readAllBytes()).replace("\r", "");
		String err = new String(p.getErrorStream().readAllBytes());
		return new String[] { String.valueOf(p.waitFor()), out, err };
	}

	/** Runs the SQL through Office365Shell in this process: what it prints (without \r). */
	static String execute(String connection, String sql) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Office365Shell(connection, new PrintStream(out, true, "UTF-8")).execute(sql);
		return out.toString("UTF-8").replace("\r", "");
	}
}
