package TalteTor;

import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/** Inflates zlib data (RFC 1950). */
class ZlibInputStream extends InflaterInputStream {
  ZlibInputStream(InputStream in) {
    super(in);
  }
}
