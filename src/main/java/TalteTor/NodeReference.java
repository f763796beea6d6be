package TalteTor;

/** The address of a node inside a memory block. */
class NodeReference
{
	final MemoryBlock memory;
	final int address;

	public NodeReference(MemoryBlock memory, int address)
	{
		this.memory = memory;
		this.address = address;
	}

	public static WaitNode toNode(NodeReference reference)
	{
		return new WaitNode(reference.memory, reference.address);
	}
}
