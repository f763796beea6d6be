/*
 * Holds an HTTP response's headers and a body that is either set directly or read lazily from a
 * connection object. setConnection checks the Content-Encoding header to decide whether the stream
 * is inflated, so headers must be in place before the connection is set. getBody reads the whole
 * stream once and caches the bytes. setBody and setHeaders on a connected response first drop the
 * connection, the cached body and the headers.
 */
package TalteTor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class HttpResponse
{
    private Object connection = null;
    private HeaderList headers = new HeaderList();

    private byte[] body = null;
    private String encoding = "";
    private boolean bodyAvailable = false;
    private boolean compressed = false;

    public HttpResponse() {

    }

    /**
     * Clears the headers too, so setBody after setConnection also loses them.
     */
    private void reset() {
        connection = null;
        body = null;
        headers.clear();

        bodyAvailable = false;
        encoding = "";
    }

    /**
     * Opens a new stream on each call; an IOException becomes SnappyException 4001.
     */
    public InputStream openStream() throws SnappyException {
        try {
			if (compressed) {
				return new InflatingInputStream(ConnectionStreams.openInput(connection));
			} else {
				return ConnectionStreams.openInput(connection);
			}
        } catch(IOException e) {
            throw new SnappyException(4001, "Cannot obtain HTTP request input stream;");
        }
    }

    private void readBody() throws SnappyException {
        try {
            ChunkBuffer buffer = new ChunkBuffer();
            InputStream in = openStream();


            // Reads in 4 KB chunks until read returns 0 or -1.
            byte[] chunk = new byte[1024 * 4];
            int count = 0;

            try {
                while ((count = in.read(chunk, 0, chunk.length)) > 0) {
                    buffer.write(chunk, 0, count);
                }
            } finally {
                // Closes the stream even when a read fails.
                in.close();
            }
            body = buffer.toByteArray();

        } catch(IOException e) {
            throw new SnappyException(305, "Cannot read data from HTTP request.");
        }
    }

    /**
     * With neither a body nor a connection this returns the shared empty array. A connected
     * response reads once, then returns the cached bytes until setConnection or setBody clears
     * them.
     */
    public byte[] getBody() throws SnappyException {
        if (body == null)	{
            if (connection != null) {
                readBody();
            } else {
                return Defaults.EMPTY_BYTES;
            }
        }
        return body;
    }

    public void setConnection(Object connection) {
        this.connection = connection;
        body = null;
        // The match is case-insensitive.
        compressed = "gzip".equalsIgnoreCase(headers.getValue("Content-Encoding"));
    }

    public HeaderList getHeaders() {
        return this.headers;
    }

    public void setBody(byte[] buffer) {
        if (connection != null) {
            reset();
        }

        // An empty buffer is stored as null, so getBody on an unconnected response then returns
        // the empty array.
        if (buffer == null || buffer.length == 0) {
            body = null;
        }
        else {
            body = buffer;
        }
        // True only for a non-empty body with at least one header name.
        bodyAvailable = (body != null && body.length > 0) && (headers.getNames().size() > 0);
    }

    /**
     * Replaces existing HTTP headers with passed headers.
     */
    public void setHeaders(Vector newHeaders) {
        if (connection != null) {
            reset();
        }
        headers.clear();
        if (newHeaders != null) {
            for (int i = 0; i < newHeaders.size(); i++) {
                NameValuePair p = (NameValuePair) newHeaders.get(i);

                headers.add(p.getName(), p.getValue());
            }
        }

        bodyAvailable = (body != null && body.length > 0) && (headers.getNames().size() > 0);
    }
}
