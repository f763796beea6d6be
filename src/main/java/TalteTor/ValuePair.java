package TalteTor;

/** A key and its value, tagged with a kind code. */
public class ValuePair
{
    private Object key;
    private Object value;
    private int kind;

    public ValuePair(Object key, Object value)
    {
        this(key, value, 0);
    }

    public ValuePair(Object key, Object value, int kind)
    {
        this.key = key;
        this.value = value;
        this.kind = kind;
    }

    public void setKind(int kind)
    {
        this.kind = kind;
    }

    protected void putValue(int n)
    {
        this.value = Integer.valueOf(n);
    }
}
