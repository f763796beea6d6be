/*
 * Session with auto-flush and a 64 KiB buffer that forwards incoming data to the matching
 * SessionConnection only while data delivery is enabled. connect first calls finish, which polls
 * the handler until the session reports closed, so a reconnect blocks until the old session is
 * gone.
 */
package TalteTor;

import java.net.Socket;

class ServerSession extends AbstractSession {

  private SessionHandler handler = null;
  private boolean dataEnabled = false;

  public ServerSession(SessionHandler handler, Object source) {
    super(handler, source);
    this.handler = handler;
    setAutoFlush(true);
    setBufferSize(64 * 1024);
  }

  public void setDataEnabled(boolean dataEnabled) {
    this.dataEnabled = dataEnabled;
  }

  public boolean getDataEnabled() {
    return this.dataEnabled;
  }

  public void connect(String host, int port) throws SnappyException {
    // Tears down any prior session first and returns only once isClosed is true.
    finish();
    resetState();
    // A blank host leaves the host name untouched.
    if (!ByteUtils.isBlank(host)) {
      setHostName(host);
    }
    setLocalPort(port);
    setAuthRequired(true);
    setSecure(true);
    setConnected(true);
  }

  public void finish() throws SnappyException {
    // Cleared first so that onData drops chunks that arrive while the session winds down.
    this.dataEnabled = false;
    setConnected(false);
    setFlags(false, false);
    // keep polling the handler until the session reports closed
    while (!isClosed()) {
      this.handler.pollEvents();
      // Waits 20 ms between handler polls.
      sleep(20);
    }
    setSecure(false);
  }

  public void log(String sessionId, String message, String detail) {
    this.handler.record(sessionId, message, detail);
  }

  @Override
  protected SocketSession newSession(Socket connection, String sessionId) {
    return new SessionConnection(this, connection, this.config, sessionId);
  }

  @Override
  protected void releaseSession(Object obj) {
    SessionConnection connection = (SessionConnection) obj;
    // Flags are set while holding the connection's own lock.
    synchronized (connection.getLock()) {
      connection.setFlags(true, false);
    }
  }

  @Override
  protected void onData(String id, byte[] data, boolean done) {
    if (this.dataEnabled) {
      SessionConnection connection = sessionFor(id);
      connection.deliver(data, done);
    }
  }

  @Override
  protected boolean isReusable() {
    return true;
  }

  @Override
  protected void markAccepted(String id, int code, boolean[] flag) {
    // Every accepted id is marked true, whatever the code.
    flag[0] = true;
  }

  private SessionConnection sessionFor(Object source) {
    return (SessionConnection) super.findSession(source);
  }
}
