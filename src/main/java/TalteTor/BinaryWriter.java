package TalteTor;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Big-endian binary output for the tree codec. */
public class BinaryWriter
{
	private final DataOutputStream out;

	public BinaryWriter(OutputStream out)
	{
		this.out = new DataOutputStream(out);
	}

	public void writeInt(int v) throws IOException
	{
		out.writeInt(v);
	}

	public void writeLong(long v) throws IOException
	{
		out.writeLong(v);
	}

	public void writeShort(int v) throws IOException
	{
		out.writeShort(v);
	}

	public void writeByte(int v) throws IOException
	{
		out.writeByte(v);
	}

	public void writeBoolean(boolean v) throws IOException
	{
		out.writeBoolean(v);
	}

	public void writeDouble(double v) throws IOException
	{
		out.writeDouble(v);
	}

	public void writeString(String v) throws IOException
	{
		writeBytes(v.getBytes("UTF-8"));
	}

	public void writeBytes(byte[] v) throws IOException
	{
		out.writeInt(v.length);
		out.write(v);
	}
}
