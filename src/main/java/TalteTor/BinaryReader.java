package TalteTor;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Big-endian binary input for the tree codec. */
public class BinaryReader
{
	private final DataInputStream in;

	public BinaryReader(InputStream in)
	{
		this.in = new DataInputStream(in);
	}

	public int readInt() throws IOException
	{
		return in.readInt();
	}

	public long readLong() throws IOException
	{
		return in.readLong();
	}

	public short readShort() throws IOException
	{
		return in.readShort();
	}

	public byte readByte() throws IOException
	{
		return in.readByte();
	}

	public boolean readBoolean() throws IOException
	{
		return in.readBoolean();
	}

	public double readDouble() throws IOException
	{
		return in.readDouble();
	}

	public String readString() throws IOException
	{
		return new String(readBytes(), "UTF-8");
	}

	public byte[] readBytes() throws IOException
	{
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return b;
	}
}
