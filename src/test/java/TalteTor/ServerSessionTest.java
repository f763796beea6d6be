package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerSessionTest {

  @Test
  void tlsClientBytesReachTheHandler(@TempDir Path dir) throws Exception {
    File store = dir.resolve("ks.p12").toFile();
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
        "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
        "-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
    assertEquals(0, keytool.waitFor());
    String[] props = { "javax.net.ssl.keyStore", "javax.net.ssl.keyStorePassword", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword" };
    String[] values = { store.getPath(), "changeit", store.getPath(), "changeit" };
    for (int i = 0; i < props.length; i++) System.setProperty(props[i], values[i]);

    ByteArrayOutputStream received = new ByteArrayOutputStream();
    CountDownLatch done = new CountDownLatch(1);
    SessionHandler handler = new SessionHandler() {
      public void pollEvents() { }
      public void record(String id, String message, String detail) { }
      public void dataIn(String id, byte[] data, boolean last) {
        received.write(data, 0, data.length);
        if (last) done.countDown();
      }
    };
    ServerSession server = new ServerSession(handler, null);
    int port;
    try (ServerSocket probe = new ServerSocket(0)) { port = probe.getLocalPort(); }
    try {
      server.connect("127.0.0.1", port);
      server.setDataEnabled(true);

      KeyStore ks = KeyStore.getInstance("PKCS12");
      try (FileInputStream in = new FileInputStream(store)) { ks.load(in, "changeit".toCharArray()); }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(ks, "changeit".toCharArray());
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(ks);
      SSLContext client = SSLContext.getInstance("TLS");
      client.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
      try (SSLSocket socket = (SSLSocket) client.getSocketFactory().createSocket("127.0.0.1", port)) {
        OutputStream out = socket.getOutputStream();
        out.write("hello over tls".getBytes(StandardCharsets.US_ASCII));
        out.flush();
      }
      assertTrue(done.await(10, TimeUnit.SECONDS));
      assertEquals("hello over tls", received.toString(StandardCharsets.US_ASCII));
    } finally {
      server.finish();
      for (String p : props) System.clearProperty(p);
    }
    assertTrue(server.isClosed());
  }
}
