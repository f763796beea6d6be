package TalteTor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Hashtable;

/** One accepted connection: reads its socket on a thread and hands the bytes to its session. */
class SocketSession {

  private final AbstractSession owner;
  private final Socket socket;
  private final String id;
  private final Object lock = new Object();
  private final int bufferSize;
  private final boolean autoFlush;

  SocketSession(AbstractSession owner, Socket socket, Hashtable config, String id) {
    this.owner = owner;
    this.socket = socket;
    this.id = id;
    Object size = config.get("BufferSize");
    this.bufferSize = size == null ? 8192 : ((Integer) size).intValue();
    this.autoFlush = !Boolean.FALSE.equals(config.get("AutoFlush"));
  }

  public String getId() {
    return this.id;
  }

  public Object getLock() {
    return this.lock;
  }

  void start() {
    Thread reader = new Thread(this::readLoop, "session-" + this.id);
    reader.setDaemon(true);
    reader.start();
  }

  private void readLoop() {
    ByteArrayOutputStream pending = new ByteArrayOutputStream();
    byte[] buffer = new byte[this.bufferSize];
    try {
      InputStream in = this.socket.getInputStream();
      int n;
      while ((n = in.read(buffer)) > 0) {
        if (this.autoFlush) {
          this.owner.onData(this.id, Arrays.copyOf(buffer, n), false);
        } else {
          pending.write(buffer, 0, n);
        }
      }
    } catch (IOException e) {
      if (this.owner.sessionHandler != null && !this.socket.isClosed()) {
        this.owner.sessionHandler.record(this.id, "Read failed", SnappyException.describe(e));
      }
    }
    this.owner.onData(this.id, pending.toByteArray(), true);
    this.owner.ended(this);
    setFlags(false, false);
  }

  public void setFlags(boolean graceful, boolean keepOpen) {
    if (keepOpen) {
      return;
    }
    try {
      if (graceful && !this.socket.isClosed() && !this.socket.isOutputShutdown()) {
        this.socket.getOutputStream().flush();
      }
      this.socket.close();
    } catch (IOException ignored) {
    }
  }
}
