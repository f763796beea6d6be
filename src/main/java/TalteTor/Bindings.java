package TalteTor;

/** Named values (settings) looked up by reference. */
public interface Bindings {
  Object getValue(Reference key);
}
