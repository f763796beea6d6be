package TalteTor;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/** Inflates raw deflate data (RFC 1951), as OpenPGP's ZIP algorithm writes it. */
class DeflateInputStream extends InflaterInputStream {
  private boolean ended = false;

  DeflateInputStream(InputStream in) {
    super(in, new Inflater(true));
  }

  @Override
  protected void fill() throws IOException {
    if (ended) {
      throw new EOFException("Unexpected end of deflate data");
    }
    len = in.read(buf, 0, buf.length);
    if (len == -1) {
      buf[0] = 0;
      len = 1;
      ended = true;
    }
    inf.setInput(buf, 0, len);
  }
}
