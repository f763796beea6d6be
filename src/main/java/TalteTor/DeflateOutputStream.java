package TalteTor;

import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/** Writes raw deflate data (RFC 1951). */
class DeflateOutputStream extends DeflaterOutputStream {
  DeflateOutputStream(OutputStream out) {
    super(out, new Deflater(Deflater.DEFAULT_COMPRESSION, true));
  }

  void setLevel(int level) {
    def.setLevel(level);
  }
}
