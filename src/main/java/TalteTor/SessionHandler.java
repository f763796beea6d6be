package TalteTor;

/** The owner of a listening session: gets each connection's data and its log records. */
public interface SessionHandler {

  void pollEvents();

  void record(String sessionId, String message, String detail);

  void dataIn(String sessionId, byte[] data, boolean done);
}
