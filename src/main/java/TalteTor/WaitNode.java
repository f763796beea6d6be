package TalteTor;

/** A free node waiting in a list: stamp at +0, next at +4, its unit count (tag) at +8. */
class WaitNode extends HeapNode
{
	private int tag;

	public WaitNode(MemoryBlock memory, int address)
	{
		super(memory, address);
	}

	public int getTag()
	{
		return memory == null ? tag : (int)memory.readUInt32(address + 8);
	}

	public void setTag(int tag)
	{
		if(memory == null)
			this.tag = tag;
		else
			memory.writeUInt32(address + 8, tag);
	}
}
