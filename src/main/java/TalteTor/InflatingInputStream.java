package TalteTor;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/** Inflates a gzip-encoded HTTP body. */
class InflatingInputStream extends GZIPInputStream
{
    InflatingInputStream(InputStream in) throws IOException
    {
        super(in);
    }
}
