package TalteTor;

/** The context of the web application hosting the driver: maps "~/" paths to files. */
public interface HostContext {
  String mapPath(String path);
}
