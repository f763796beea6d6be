package TalteTor;

/** Receives the engine's log messages. */
public interface MessageLog
{
	void write(int level, String title, LogMessage message);
}
