package TalteTor;

public class PairedValue extends ValuePair
{
  public PairedValue(Object key, Object value)
  {
    super(key, value);
    setKind(0);
  }
}
