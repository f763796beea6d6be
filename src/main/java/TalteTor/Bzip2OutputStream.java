package TalteTor;

import java.io.IOException;
import java.io.OutputStream;
import org.bouncycastle.apache.bzip2.CBZip2OutputStream;

/** Encodes bzip2 data with a block size of 1 to 9 (x 100 KB), handed on to BouncyCastle's encoder. */
class Bzip2OutputStream extends CBZip2OutputStream {
  Bzip2OutputStream(OutputStream out, int blockSize, Object settings) throws IOException {
    super(out, blockSize);
  }
}
