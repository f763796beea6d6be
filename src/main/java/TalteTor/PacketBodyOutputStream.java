package TalteTor;

import java.io.IOException;
import java.io.OutputStream;

/** Writes the body of a streamed packet in partial lengths; close writes the last part. */
class PacketBodyOutputStream extends OutputStream {
  private final StreamedPacket packet;

  PacketBodyOutputStream(StreamedPacket packet) {
    this.packet = packet;
  }

  @Override
  public void write(int b) throws IOException {
    write(new byte[] {(byte) b}, 0, 1);
  }

  @Override
  public void write(byte[] data, int offset, int length) throws IOException {
    packet.writeBody(data, offset, length);
  }

  @Override
  public void close() throws IOException {
    packet.finishBody();
  }
}
