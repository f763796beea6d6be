package TalteTor;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An OpenPGP packet: header framing, a body read whole or streamed, and written whole or streamed in partial lengths.
 */
public abstract class StreamedPacket {
  private int tag;
  private byte[] body;
  private int bodyPosition;
  private boolean unread = false;
  private boolean changed = true;

  private InputStream input;
  private long partRemaining;
  private boolean partial;
  private long streamLength = -1;

  private OutputStream output;
  private ByteBuilder pending;

  protected byte[] streamBuffer = new byte[131072];
  protected int streamPosition;
  protected int streamCount;
  protected ByteBuilder details = new ByteBuilder();

  public int getTag() {
    return tag;
  }

  protected void setTag(int tag) {
    this.tag = tag;
  }

  protected void markChanged() {
    changed = true;
  }

  protected void ensureRead() {
    if (unread) {
      unread = false;
      bodyPosition = 0;
      readHeader();
    }
  }

  public boolean isInputStreamed() {
    return input != null;
  }

  public boolean isOutputStreamed() {
    return output != null;
  }

  public long getStreamLength() {
    return streamLength;
  }

  public abstract int getStreamType();

  protected abstract void fillBuffer();

  protected abstract void writeBuffer();

  protected abstract void closeOutput();

  protected abstract void writeContent(ByteBuilder stream) throws SnappyException;

  protected abstract void readHeader() throws SnappyException;

  private int readHeaderTag(InputStream in) throws IOException {
    int first = in.read();
    if (first < 0 || (first & 0x80) == 0) {
      throw new SnappyException(130, "Not an OpenPGP packet header.");
    }
    if ((first & 0x40) != 0) {
      readLength(in, in.read());
      return first & 0x3F;
    }
    int lengthType = first & 3;
    partial = false;
    partRemaining = lengthType == 3 ? -1 : readNumber(in, 1 << lengthType);
    return (first >> 2) & 0x0F;
  }

  private void readLength(InputStream in, int first) throws IOException {
    partial = false;
    if (first < 0) {
      throw new EOFException();
    }
    else if (first < 192) {
      partRemaining = first;
    }
    else if (first < 224) {
      partRemaining = ((first - 192) << 8) + in.read() + 192;
    }
    else if (first < 255) {
      partRemaining = 1L << (first & 0x1F);
      partial = true;
    }
    else {
      partRemaining = readNumber(in, 4);
    }
  }

  private static long readNumber(InputStream in, int size) throws IOException {
    long value = 0;
    for (int i = 0; i < size; i++) {
      int b = in.read();
      if (b < 0) {
        throw new EOFException();
      }
      value = (value << 8) | b;
    }
    return value;
  }

  int readBody(byte[] data, int offset, int length) throws IOException {
    if (input == null) {
      int count = Math.min(length, body.length - bodyPosition);
      if (count <= 0) {
        return -1;
      }
      System.arraycopy(body, bodyPosition, data, offset, count);
      bodyPosition += count;
      return count;
    }
    while (partRemaining == 0 && partial) {
      readLength(input, input.read());
    }
    if (partRemaining == 0) {
      return -1;
    }
    int count = input.read(data, offset, partRemaining < 0 ? length : (int) Math.min(length, partRemaining));
    if (count > 0 && partRemaining > 0) {
      partRemaining -= count;
    }
    else if (count < 0 && partRemaining > 0) {
      throw new EOFException("Packet body is truncated.");
    }
    return count;
  }

  public void load(InputStream in) throws IOException {
    setTag(readHeaderTag(in));
    input = in;
    streamLength = partial ? -1 : partRemaining;
    ByteBuilder all = new ByteBuilder();
    byte[] chunk = new byte[8192];
    int count;
    while ((count = readBody(chunk, 0, chunk.length)) > 0) {
      all.write(chunk, 0, count);
    }
    input = null;
    body = all.toBytes();
    unread = true;
    changed = false;
  }

  public void openInput(InputStream in) throws IOException {
    setTag(readHeaderTag(in));
    input = in;
    streamLength = partial || partRemaining < 0 ? -1 : partRemaining;
    streamPosition = 0;
    streamCount = 0;
    unread = false;
    changed = false;
    readHeader();
  }

  protected int readNumber(int size) {
    try {
      return (int) readNumber(new PacketBodyInputStream(this), size);
    }
    catch (IOException ex) {
      throw new SnappyException(ex, 130, "Packet body is too short.");
    }
  }

  protected void readBytes(ByteBuilder buffer, int length) {
    if (length < 0 && isInputStreamed()) {
      return;
    }
    try {
      byte[] chunk = new byte[8192];
      int count;
      while (length != 0 && (count = readBody(chunk, 0, length < 0 ? chunk.length : Math.min(length, chunk.length))) > 0) {
        buffer.write(chunk, 0, count);
        if (length > 0) {
          length -= count;
        }
      }
    }
    catch (IOException ex) {
      throw new SnappyException(ex, 130, "Packet body is too short.");
    }
  }

  protected void writeNumber(ByteBuilder stream, int value, int size) {
    for (int i = size; i-- > 0;) {
      stream.write(value >>> (8 * i));
    }
  }

  public int read(byte[] data, int offset, int length) {
    if (streamPosition >= streamCount) {
      fillBuffer();
      if (streamCount == 0) {
        return -1;
      }
    }
    int count = Math.min(length, streamCount - streamPosition);
    System.arraycopy(streamBuffer, streamPosition, data, offset, count);
    streamPosition += count;
    return count;
  }

  public void save(OutputStream out) throws IOException {
    ensureRead();
    ByteBuilder content = new ByteBuilder();
    if (changed || body == null) {
      writeContent(content);
    }
    else {
      content.append(body, body.length);
    }
    out.write(0xC0 | tag);
    out.write(lengthBytes(content.length()));
    content.writeTo(out);
  }

  static byte[] lengthBytes(int length) {
    if (length < 192) {
      return new byte[] {(byte) length};
    }
    if (length < 8384) {
      return new byte[] {(byte) (((length - 192) >> 8) + 192), (byte) (length - 192)};
    }
    return new byte[] {(byte) 255, (byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length};
  }

  public void openOutput(OutputStream out) throws IOException {
    ensureRead();
    output = out;
    pending = new ByteBuilder();
    streamCount = 0;
    out.write(0xC0 | tag);
    writeContent(pending);
  }

  public void write(byte[] data, int offset, int length) {
    while (length > 0) {
      int count = Math.min(length, streamBuffer.length - streamCount);
      System.arraycopy(data, offset, streamBuffer, streamCount, count);
      streamCount += count;
      offset += count;
      length -= count;
      if (streamCount == streamBuffer.length) {
        writeBuffer();
      }
    }
  }

  public void close() {
    if (isOutputStreamed()) {
      writeBuffer();
      closeOutput();
      output = null;
    }
  }

  void writeBody(byte[] data, int offset, int length) throws IOException {
    pending.write(data, offset, length);
    while (pending.length() >= 65536) {
      byte[] all = pending.toBytes();
      output.write(224 + 16);
      output.write(all, 0, 65536);
      pending.reset();
      pending.write(all, 65536, all.length - 65536);
    }
  }

  void finishBody() throws IOException {
    output.write(lengthBytes(pending.length()));
    pending.writeTo(output);
    pending.reset();
    output.flush();
  }

  @Override
  public String toString() {
    details.reset();
    details.append("Packet tag: ");
    details.append(tag);
    return details.asString();
  }
}
