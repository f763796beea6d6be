package TalteTor;

/** A service (schema) that failed to load. */
public class ServiceLoadException extends ServiceException {

	public ServiceLoadException(Exception cause) {
		super(cause.getMessage(), cause);
	}
}
