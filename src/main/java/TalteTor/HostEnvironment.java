package TalteTor;

/** Stand-in for the web application that may host the driver: run standalone, there is no host context. */
public class HostEnvironment {
  public static HostContext getContext() {
    return null;
  }
}
