package TalteTor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Hashtable;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

/** A socket listener (TLS when secure) running one SocketSession per accepted connection. */
abstract class AbstractSession {

  protected Hashtable config = new Hashtable();
  SessionHandler sessionHandler;
  private final Hashtable sessions = new Hashtable();
  private ServerSocket listener = null;
  private String hostName = null;
  private int localPort = 0;
  private boolean secure = false;
  private boolean authRequired = false;
  private int nextId = 0;

  protected AbstractSession(SessionHandler handler, Object source) {
    this.sessionHandler = handler;
  }

  public void setAutoFlush(boolean autoFlush) {
    this.config.put("AutoFlush", Boolean.valueOf(autoFlush));
  }

  public void setBufferSize(int size) {
    this.config.put("BufferSize", Integer.valueOf(size));
  }

  protected void resetState() {
    this.hostName = null;
    this.secure = false;
    this.authRequired = false;
  }

  public void setHostName(String hostName) {
    this.hostName = hostName;
  }

  public void setLocalPort(int port) {
    this.localPort = port;
  }

  public void setAuthRequired(boolean required) {
    this.authRequired = required;
  }

  public void setSecure(boolean secure) {
    this.secure = secure;
  }

  public synchronized void setConnected(boolean listen) throws SnappyException {
    if (!listen) {
      if (this.listener != null) {
        try {
          this.listener.close();
        } catch (IOException ignored) {
        }
        this.listener = null;
      }
      return;
    }
    if (this.listener != null) {
      return;
    }
    try {
      ServerSocket socket;
      if (this.secure) {
        SSLServerSocket ssl = (SSLServerSocket) tlsContext().getServerSocketFactory().createServerSocket();
        ssl.setNeedClientAuth(this.authRequired);
        socket = ssl;
      } else {
        socket = new ServerSocket();
      }
      socket.setReuseAddress(isReusable());
      socket.bind(this.hostName == null ? new InetSocketAddress(this.localPort) : new InetSocketAddress(this.hostName, this.localPort));
      this.listener = socket;
    } catch (Exception e) {
      throw new SnappyException(e, 101, "Cannot listen on port " + this.localPort + ": " + SnappyException.describe(e));
    }
    final ServerSocket socket = this.listener;
    Thread acceptor = new Thread(() -> acceptLoop(socket), "session-accept");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  private static SSLContext tlsContext() throws Exception {
    String keyStore = System.getProperty("javax.net.ssl.keyStore");
    if (keyStore == null) {
      return SSLContext.getDefault();
    }
    char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(loadStore(keyStore, password), password);
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    String trustStore = System.getProperty("javax.net.ssl.trustStore");
    tmf.init(trustStore == null ? null : loadStore(trustStore, System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray()));
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
    return context;
  }

  private static KeyStore loadStore(String path, char[] password) throws Exception {
    KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
    try (InputStream in = new FileInputStream(path)) {
      store.load(in, password);
    }
    return store;
  }

  private void acceptLoop(ServerSocket socket) {
    while (!socket.isClosed()) {
      try {
        Socket connection = socket.accept();
        String id;
        synchronized (this) {
          id = String.valueOf(++this.nextId);
        }
        boolean[] accept = { true };
        markAccepted(id, connection.getPort(), accept);
        if (!accept[0]) {
          connection.close();
          continue;
        }
        SocketSession session = newSession(connection, id);
        this.sessions.put(id, session);
        session.start();
      } catch (IOException e) {
        if (!socket.isClosed() && this.sessionHandler != null) {
          this.sessionHandler.record("", "Accept failed", SnappyException.describe(e));
        }
      }
    }
  }

  void ended(SocketSession session) {
    releaseSession(session);
    this.sessions.remove(session.getId());
  }

  public void setFlags(boolean graceful, boolean keepOpen) {
    for (Object session : this.sessions.values().toArray()) {
      ((SocketSession) session).setFlags(graceful, keepOpen);
    }
  }

  public boolean isClosed() {
    return this.listener == null && this.sessions.isEmpty();
  }

  protected void sleep(int ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  protected Object findSession(Object id) {
    return this.sessions.get(id);
  }

  protected abstract SocketSession newSession(Socket connection, String sessionId);

  protected abstract void releaseSession(Object session);

  protected abstract void onData(String id, byte[] data, boolean done);

  protected abstract boolean isReusable();

  protected abstract void markAccepted(String id, int code, boolean[] accept);
}
