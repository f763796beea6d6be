/*
 * Declares a receiver of named values: integers in four kinds, text, and a decimal record with
 * four strings and a flag.
 */
package TalteTor;

public interface ValueSink
{

    public abstract void putIntValue(String s, int i);

    public abstract void putCount(String s, int i);

    public abstract void putIndex(String s, int i);

    public abstract void putOffset(String s, int i);

    public abstract void putText(String s, String s1);

    public abstract void putDecimalRecord(String s, String s1, String s2, String s3, double d, boolean flag);
}
