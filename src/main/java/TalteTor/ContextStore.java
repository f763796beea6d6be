/*
 * Keeps one value per key in a StateStore taken from the request's "statestore" attribute,
 * wrapping each value in a StateEntry whose run() clears it.
 */
package TalteTor;

/**
 * Helper object for remembering state across contexts.
 */
public class ContextStore
{
  public static class StateEntry implements Action
  {
    public Object value;
    
    @Override
    public void run() throws Exception
    {
      value = null;
    }
  }
  
  public static boolean enabled = false;
  
  public static Object getState(StateStore stateStore, String key) throws RequestException
  {
    StateEntry entry = (StateEntry)stateStore.get(key);
    if (entry != null)
      return entry.value;
    return null;  
  }
  
  public static void setState(StateStore stateStore, String key, Object value) throws RequestException
  {
    // An existing entry is reused and overwritten, so a key never gains a second entry; a missing
    // key gets a fresh entry, and put stores it either way.
    StateEntry entry = (StateEntry)stateStore.get(key);
    if (entry == null)
      entry = new StateEntry();

    entry.value = value;
    stateStore.put(key, entry);
  }
  
  public static StateStore getStateStore(ServiceRequest settings) throws RequestException
  {
    return (StateStore)settings.getAttribute("statestore");
  }
}
