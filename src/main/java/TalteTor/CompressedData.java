/*
 * Holds a packet body (tag 8) whose payload is compressed with a method picked by a one-byte code:
 * 1 deflate, 2 zlib, 3 bzip2, and in streamed mode 0 means stored as is. In buffered use the
 * compressed bytes sit in buffer, which compressData or readHeader fills and writeContent emits.
 * In streamed use fillBuffer and writeBuffer lazily wrap the packet body stream in the matching
 * decoder or encoder and move chunks through the inherited streamBuffer, and closeOutput must
 * follow the last writeBuffer. Getters call ensureRead first so a lazily parsed packet is loaded
 * before values are returned.
 */
package TalteTor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CompressedData extends StreamedPacket {
  /**
   * Method code; written as the first body byte and read back by readHeader.
   */
  private byte compressionAlgorithm;

  /**
   * Compressed payload in buffered mode; appends accumulate, so it can hold the output of several
   * compressData calls back to back.
   */
  private ByteBuilder buffer = new ByteBuilder();

  /**
   * Level handed to the encoders; changing it does not mark the packet changed or recompress data
   * already in buffer.
   */
  private int compressionLevel;

  public CompressedData() {
    super();
    setTag(8); // packet tag
    compressionAlgorithm = 1;
    compressionLevel = 4;

    inStream = null;
    outStream = null;
  }

  public byte getCompressionAlgorithm() {
    ensureRead();
    return compressionAlgorithm;
  }

  public void setCompressionAlgorithm(byte value) {
    if (compressionAlgorithm != value) {
      compressionAlgorithm = value;
      markChanged();
    }
  }

  public byte[] getData() {
    ensureRead();
    return buffer.toBytes();
  }

  public int getDataLength() {
    ensureRead();
    return buffer.length();
  }

  public void appendData(byte[] value, int size) {
    buffer.append(value, size);
    markChanged();
  }

  public void setCompressionLevel(int value) {
    compressionLevel = value;
  }

  @Override
  public int getStreamType() {
    return 1;
  }

  /**
   * Decompresses the whole stored payload into the given builder in 64 KiB reads until read
   * returns zero or less; a code outside 1 to 3 copies the bytes unchanged. On an I/O error the
   * stream is closed, any close error is dropped, and a SnappyException is thrown.
   */
  public void decompressInto(ByteBuilder buffer) {
    InputStream stream = new ByteArrayInputStream(getData());
    try {
      switch (getCompressionAlgorithm()) {
        case 1:
          stream = new DeflateInputStream(stream);
          break;
        case 2:
          stream = new ZlibInputStream(stream);
          break;
        case 3:
          stream = new Bzip2InputStream(stream, new DecoderSettings(), 4096, 0, false);
          break;
      }
      int loadedCount = 0;
      byte[] readBuffer = new byte[65536];
      while ((loadedCount = stream.read(readBuffer, 0, readBuffer.length)) > 0) {
        buffer.append(readBuffer, loadedCount);
      }
      stream.close();
    }
    catch (IOException ex) {
      try {
        stream.close();
      }
      catch (IOException closing) {
      }
      throw new SnappyException(ex, 132, "Decompress data failed.");
    }
  }

  public void compressData(byte[] value, int size) {
    // A null array or a size of zero or less leaves the packet untouched.
    if (value == null || size <= 0) {
      return;
    }

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    OutputStream stream = null;
    try {
      switch (getCompressionAlgorithm()) {
        case 1:
          stream = new DeflateOutputStream(bytes);
          ((DeflateOutputStream) stream).setLevel(compressionLevel);
          break;
        case 2:
          stream = new ZlibOutputStream(bytes);
          ((ZlibOutputStream) stream).setLevel(compressionLevel);
          break;
        case 3:
          stream = new Bzip2OutputStream(bytes, compressionLevel, null);
          break;
        default:
          // no compression
          appendData(value, size);
          return;
      }
      stream.write(value, 0, size);
      // Closing the encoder flushes its trailing bytes into the byte stream, so toByteArray is
      // complete only after this call.
      stream.close();
      value = bytes.toByteArray();
      size = value.length;
      appendData(value, size);
    }
    catch (IOException ex) {
      throw new SnappyException(ex, 133, "Decompress data failed.");
    }
  }

  InputStream inStream;

  @Override
  protected void fillBuffer() {
    try {
      // The decoder is built once, on the first refill, and reused for every later chunk.
      if (inStream == null) {
        PacketBodyInputStream stream = new PacketBodyInputStream(this);
        switch (getCompressionAlgorithm()) {
          case 0:
            inStream = stream;
            break;
          case 1:
            inStream = new DeflateInputStream(stream);
            break;
          case 2:
            inStream = new ZlibInputStream(stream);
            break;
          case 3:
            inStream = new Bzip2InputStream(stream, new DecoderSettings(), 4096, 0, false);
            break;
          default:
            throw new SnappyException(132,
                "Unsupported compression algorithm.");
        }
      }
      streamPosition = 0;
      streamCount = 0;
      // Reads up to 131072 bytes, so streamBuffer must hold at least that many; streamCount stays
      // 0 at end of data, and a negative result closes the decoder.
      int result = inStream.read(streamBuffer, 0, 131072);
      if (result > 0) {
        streamCount = result;
      }
      else if (result < 0) {
        inStream.close();
      }
    }
    catch (IOException ex) {
      throw new SnappyException(ex, 132, "Decompress data failed.");
    }
  }

  OutputStream outStream;

  @Override
  protected void writeBuffer() {
    try {
      if (outStream == null) {
        PacketBodyOutputStream stream = new PacketBodyOutputStream(this);
        switch (getCompressionAlgorithm()) {
          case 0:
            outStream = stream;
            break;
          case 1:
            outStream = new DeflateOutputStream(stream);
            ((DeflateOutputStream) outStream).setLevel(compressionLevel);
            break;
          case 2:
            outStream = new ZlibOutputStream(stream);
            ((ZlibOutputStream) outStream).setLevel(compressionLevel);
            break;
          case 3:
            outStream = new Bzip2OutputStream(stream, compressionLevel, null);
            break;
          default:
            throw new SnappyException(133,
                "Unsupported compression algorithm.");
        }
      }
      // Sends the pending streamCount bytes through the encoder and empties the pending count for
      // the next chunk.
      outStream.write(streamBuffer, 0, streamCount);
      streamCount = 0;
    }
    catch (IOException ex) {
      throw new SnappyException(ex, 133, "Decompress data failed.");
    }
  }

  @Override
  protected void closeOutput() {
    try {
      // Relies on writeBuffer having created outStream; closing it flushes the encoder's final
      // bytes into the packet body.
      outStream.close();
    }
    catch (IOException ex) {
      throw new SnappyException(ex, 133, "Decompress data failed.");
    }
  }

  @Override
  protected void writeContent(ByteBuilder stream) throws SnappyException {
    writeNumber(stream, compressionAlgorithm, 1);
    if (!isOutputStreamed()) {
      // In buffered mode an empty payload raises error 131 instead of writing a body that holds
      // only the method byte.
      if (buffer.length() <= 0) {
        throw new SnappyException(
          131,
          PacketUtils
            .errorText(131));
      }
      stream.append(buffer.toBytes(), buffer.length());
    }
  }

  @Override
  protected void readHeader() throws SnappyException {
    compressionAlgorithm = (byte) readNumber(1);
    // Any earlier payload is discarded before the body is read back into buffer.
    buffer.reset();
    readBytes(buffer, -1);
  }

  @Override
  public String toString() {
    // Fills the shared details builder with the base fields; details is then extended and returned
    // below.
    super.toString();
    details.append("\r\n\tCompression Algorithm: ");
    details.append(PacketUtils.compressionName(getCompressionAlgorithm()));
    details.append("\r\n\tCompressed Data: ");
    // Streamed bodies are not held in memory, so only a placeholder and, for input, the stream
    // length are shown.
    if (isInputStreamed() || isOutputStreamed()) {
      details.append("[Dynamic Data]");
      if (isInputStreamed()) {
        details.append(", len = ");
        details.append(getStreamLength());
      }
    }
    else {
      ByteUtils.appendHex(getData(), getDataLength(), details);
    }
    return details.asString();
  }
}
