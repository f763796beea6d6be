/*
 * Contract for opening an InputStream from connection, method and request target details.
 */
package TalteTor;

import java.io.InputStream;

public interface ContentSource {
	InputStream openStream(ConnectionInfo connectionInfo, MethodInfo methodInfo, RequestTarget requestTarget) throws Exception;
}
