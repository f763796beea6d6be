package TalteTor;

import java.io.IOException;
import java.io.InputStream;

/** Reads the body of a packet, across its partial lengths. */
class PacketBodyInputStream extends InputStream {
  private final StreamedPacket packet;

  PacketBodyInputStream(StreamedPacket packet) {
    this.packet = packet;
  }

  @Override
  public int read() throws IOException {
    byte[] one = new byte[1];
    return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
  }

  @Override
  public int read(byte[] data, int offset, int length) throws IOException {
    return length == 0 ? 0 : packet.readBody(data, offset, length);
  }
}
