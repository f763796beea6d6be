package TalteTor;

import java.nio.charset.Charset;
import java.util.Arrays;

/*
	An SSH wire-format buffer (RFC 4251 byte, uint32, boolean, string): written at the end, read from the front.
*/
class PacketBuffer extends ChunkBuffer
{
	private int position = 0;

	public PacketBuffer()
	{
	}

	public PacketBuffer(byte[] data)
	{
		write(data, 0, data.length);
	}

	// Channel data as a packet, led by data type 1 (stderr) when extended.
	static PacketBuffer channelData(boolean extended, byte[] data, int offset, int count)
	{
		PacketBuffer packet = new PacketBuffer();
		if(extended)
			packet.writeInt(1);
		packet.writeBytes(data, offset, count);
		return packet;
	}

	public byte readByte()
	{
		if(position >= count)
			throw new IndexOutOfBoundsException("Read past the end of the packet.");
		return buf[position++];
	}

	public int readInt()
	{
		return ((readByte() & 0xFF) << 24) | ((readByte() & 0xFF) << 16) | ((readByte() & 0xFF) << 8) | (readByte() & 0xFF);
	}

	public boolean readBoolean()
	{
		return readByte() != 0;
	}

	public byte[] readBytes()
	{
		int length = readInt();
		if(length < 0 || length > count - position)
			throw new IndexOutOfBoundsException("Read past the end of the packet.");
		position += length;
		return Arrays.copyOfRange(buf, position - length, position);
	}

	public String readString()
	{
		return readText("UTF-8");
	}

	public String readText(String charset)
	{
		return new String(readBytes(), Charset.forName(charset));
	}

	public void skipString()
	{
		readBytes();
	}

	public void writeInt(int i)
	{
		write(i >>> 24);
		write(i >>> 16);
		write(i >>> 8);
		write(i);
	}

	public void writeBytes(byte[] data, int offset, int length)
	{
		writeInt(length);
		write(data, offset, length);
	}
}
