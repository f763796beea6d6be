package TalteTor;

/** Wraps a key and a value with the arity of the wrapped item. */
public class Wrapper
{
  private Object key;
  private Object value;
  private int arity;

  public Wrapper()
  {
    this(null, null);
  }

  public Wrapper(Object key, Object value)
  {
    this.key = key;
    this.value = value;
    this.arity = 1;
  }

  public void setArity(int arity)
  {
    this.arity = arity;
  }
}
