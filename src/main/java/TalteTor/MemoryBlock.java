package TalteTor;

/** A block of memory that the sub-allocator carves into nodes; 32-bit values are little-endian. */
class MemoryBlock
{
	private final byte[] data;

	public MemoryBlock(int size)
	{
		data = new byte[size];
	}

	public long readUInt32(int address)
	{
		return (data[address] & 0xFFL) | (data[address + 1] & 0xFFL) << 8 | (data[address + 2] & 0xFFL) << 16 | (data[address + 3] & 0xFFL) << 24;
	}

	public void writeUInt32(int address, long value)
	{
		data[address] = (byte)value;
		data[address + 1] = (byte)(value >>> 8);
		data[address + 2] = (byte)(value >>> 16);
		data[address + 3] = (byte)(value >>> 24);
	}
}
