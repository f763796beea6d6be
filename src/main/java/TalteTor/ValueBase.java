package TalteTor;

import java.util.Arrays;

/**
 * An OpenPGP signature subpacket: its type, critical flag and body, decoded on first use.
 */
public abstract class ValueBase {
	protected ByteBuilder out = new ByteBuilder();

	private int type;
	private boolean critical;
	private byte[] raw = new byte[0];
	private int position;
	private boolean decoded = true;

	public boolean isCritical() {
		return critical;
	}

	protected void setType(int type) {
		this.type = type;
	}

	protected void setFlag(int type, boolean critical) {
		this.type = type;
		this.critical = critical;
	}

	protected byte[] getRawBytes() {
		return raw;
	}

	protected int getRawLength() {
		return raw.length;
	}

	protected void setRaw(byte[] value, int length) {
		raw = Arrays.copyOf(value, length);
	}

	protected void commitValue() {
		decoded = true;
		position = 0;
	}

	protected void reset() {
		position = 0;
	}

	protected boolean hasExtraFlag() {
		return position < raw.length;
	}

	protected long readFlagValue() {
		return (readInt(4) & 0xFFFFFFFFL) * 1000L;
	}

	protected int readInt(int size) {
		if (position + size > raw.length) {
			throw new CryptoException(110, "Subpacket data is too short.");
		}
		int value = 0;
		for (int i = 0; i < size; i++) {
			value = (value << 8) | (raw[position++] & 0xFF);
		}
		return value;
	}

	protected void readInto(ByteBuilder buffer, int length) {
		int count = length < 0 ? raw.length - position : Math.min(length, raw.length - position);
		buffer.write(raw, position, count);
		position += count;
	}

	protected void writeInt(ByteBuilder buffer, int value, int size) {
		for (int i = size; i-- > 0;) {
			buffer.write(value >>> (8 * i));
		}
	}

	protected void writeString(ByteBuilder buffer, String value) {
		buffer.append(value);
	}

	protected void writeLong(ByteBuilder buffer, long time) {
		writeInt(buffer, (int) (time / 1000L), 4);
	}

	protected void ensureDecoded() {
		if (!decoded) {
			decoded = true;
			position = 0;
			readBody();
		}
	}

	protected void readBody() throws CryptoException {
	}

	protected void writeBody(ByteBuilder buffer) throws CryptoException {
		buffer.append(raw, raw.length);
	}

	public int decode(byte[] data, int offset) {
		int first = data[offset++] & 0xFF;
		int length;
		if (first < 192) {
			length = first;
		}
		else if (first < 255) {
			length = ((first - 192) << 8) + (data[offset++] & 0xFF) + 192;
		}
		else {
			length = ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
			offset += 4;
		}
		setFlag(data[offset] & 0x7F, (data[offset] & 0x80) != 0);
		raw = Arrays.copyOfRange(data, offset + 1, offset + length);
		position = 0;
		decoded = false;
		return offset + length;
	}

	public byte[] encode() {
		ensureDecoded();
		ByteBuilder body = new ByteBuilder();
		writeBody(body);
		ByteBuilder packet = new ByteBuilder();
		int length = body.length() + 1;
		packet.writeBytes(StreamedPacket.lengthBytes(length));
		packet.write(type | (critical ? 0x80 : 0));
		packet.append(body.toBytes(), body.length());
		return packet.toBytes();
	}

	@Override
	public String toString() {
		out.reset();
		out.append("Subpacket type: ");
		out.append(type);
		out.append(critical ? " (critical)" : "");
		return out.asString();
	}
}
