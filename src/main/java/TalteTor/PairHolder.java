/*
 * A name/value pair that sets its kind to 1 when constructed.
 */
package TalteTor;

public class PairHolder extends ValuePair
{
    public PairHolder(Object name, Object value)
    {
        super(name, value);
        setKind(1);
    }
}
