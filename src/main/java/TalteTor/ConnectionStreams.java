package TalteTor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/** Opens the response body stream of an HTTP connection. */
final class ConnectionStreams
{
    static InputStream openInput(Object connection) throws IOException
    {
        return ((URLConnection) connection).getInputStream();
    }
}
