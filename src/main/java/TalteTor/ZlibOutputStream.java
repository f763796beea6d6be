package TalteTor;

import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/** Writes zlib data (RFC 1950). */
class ZlibOutputStream extends DeflaterOutputStream {
  ZlibOutputStream(OutputStream out) {
    super(out, new Deflater());
  }

  void setLevel(int level) {
    def.setLevel(level);
  }
}
