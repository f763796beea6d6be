package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import org.junit.jupiter.api.Test;

class HttpStreamsTest {
	@Test
	void chunkedBodyIsDecoded() throws Exception {
		LengthPrefixedInputStream in = new LengthPrefixedInputStream(new ByteArrayInputStream("4\r\nWiki\r\n5\r\npedia\r\n0\r\n\r\n".getBytes()));
		assertEquals("Wikipedia", new String(in.readAllBytes()));
		LengthPrefixedInputStream bad = new LengthPrefixedInputStream(new ByteArrayInputStream("zz\r\nWiki\r\n0\r\n\r\n".getBytes()));
		IOException e = assertThrows(IOException.class, bad::readAllBytes);
		assertEquals("Invalid chunk length: zz", e.getMessage());
	}

	@Test
	void gzipBodyIsInflatedAndHeadersKept() throws Exception {
		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
			out.write("plain text body".getBytes());
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Content-Encoding", "gzip");
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(gzip.toByteArray());
			}
		});
		server.start();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/").openConnection();
			Vector<NameValuePair> headers = new Vector<>();
			connection.getHeaderFields().forEach((name, values) -> {
				if (name != null)
					headers.add(new NameValuePair(name, values.get(0)));
			});
			HttpResponse response = new HttpResponse();
			response.setHeaders(headers);
			response.setConnection(connection);
			assertEquals("plain text body", new String(response.getBody()));
			assertEquals("gzip", response.getHeaders().getValue("Content-Encoding"));
			assertTrue(response.getHeaders().getNames().contains("Transfer-encoding"));
		} finally {
			server.stop(0);
		}
	}
}
