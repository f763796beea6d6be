/*
 * Declares a message destination with one method per message kind; writeCoded also takes an int.
 */
package TalteTor;

public interface LogSink
{

    public abstract void writeLine(String s);

    public abstract void writeWarning(String s);

    public abstract void writeCoded(int i, String s);

    public abstract void writeError(String s);

    public abstract void writeDebug(String s);
}
