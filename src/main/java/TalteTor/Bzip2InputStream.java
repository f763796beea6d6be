package TalteTor;

import java.io.IOException;
import java.io.InputStream;
import org.bouncycastle.apache.bzip2.CBZip2InputStream;

/** Decodes bzip2 data, handed on to BouncyCastle's decoder. */
class Bzip2InputStream extends CBZip2InputStream {
  Bzip2InputStream(InputStream in, DecoderSettings settings, int bufferSize, int offset, boolean concatenated) throws IOException {
    super(in);
  }
}
