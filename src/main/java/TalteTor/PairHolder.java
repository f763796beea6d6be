package TalteTor;

public class PairHolder extends BasePair
{
    public PairHolder(Object name, Object value)
    {
        super(name, value);
        setMode(1);
    }
}
