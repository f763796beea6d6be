package TalteTor;

/** The handle a request builder keeps of the connection it was made for. */
public interface ConnectionHandle
{
}
