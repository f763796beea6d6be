package TalteTor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Opens a buffered reader on a stream in a named charset (UTF-8 when none). */
public class ReaderFactory {
  public static BufferedReader open(InputStream in, String charset) throws IOException {
    return new BufferedReader(new InputStreamReader(in, charset == null || charset.length() == 0 ? "UTF-8" : charset));
  }
}
