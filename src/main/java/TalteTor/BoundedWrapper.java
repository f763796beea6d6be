/*
 * Wrapper over a key and value that sets arity to 2 after construction.
 */
package TalteTor;

public class BoundedWrapper
extends Wrapper {

  public BoundedWrapper(Object key, Object value) {
    super(key, value);
    setArity(2);
  }
}
