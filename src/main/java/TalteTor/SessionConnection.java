package TalteTor;

import java.net.Socket;
import java.util.Hashtable;

/** A connection of a ServerSession: delivers its data to the session's handler. */
class SessionConnection extends SocketSession {

  private final ServerSession server;

  public SessionConnection(ServerSession server, Socket socket, Hashtable config, String id) {
    super(server, socket, config, id);
    this.server = server;
    server.log(id, "Connected", socket.getRemoteSocketAddress().toString());
  }

  public void deliver(byte[] data, boolean done) {
    this.server.sessionHandler.dataIn(getId(), data, done);
    if (done) {
      this.server.log(getId(), "Disconnected", "");
    }
  }
}
