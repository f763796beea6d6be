/*
 * Links nodes into a singly linked list whose value and successor live either in the node's own
 * fields or, when a MemoryBlock is given, as unsigned 32-bit words at its address: value at offset
 * 0, next address at offset 4. The node that push and pop are called on keeps an element count in
 * its value.
 */
package TalteTor;

class HeapNode
{
	MemoryBlock memory;
	int address;

	private long value;
	private HeapNode nextNode;

	public HeapNode()
	{
		memory = null;
	}

	public HeapNode(MemoryBlock memory, int address)
	{
		this.memory = memory;
		this.address = address;
	}

	public long getValue()
	{
		if(memory == null)
			return value;
		else
			return memory.readUInt32(address + 0);
	}
	public void setValue(long value)
	{
		if(memory == null)
			this.value = value;
		else
			memory.writeUInt32(address + 0, value);
	}

	public HeapNode getNext()
	{
		if(memory == null)
		{
			return nextNode;
		}
		else
		{
			// Address 0 ends the list, and each call builds a new HeapNode, so two calls for the
			// same address never return the same object.
			int next = (int)memory.readUInt32(address + 4);
			if(next == 0)
				return null;

			return new HeapNode(memory, next);
		}
	}
	public void setNext(HeapNode value)
	{

		if(memory == null)
		{
			nextNode = value;
		}
		else
		{
			// In memory mode the successor is linked by storing its address, and a null successor
			// is written as 0.
			memory.writeUInt32(address + 4, value == null ? 0 : value.address);
		}
	}

	public boolean hasNext()
	{
		return getNext() != null;
	}

	public void insertAfter(HeapNode value)
	{
		value.setNext(getNext());
		setNext(value);
	}

	public void removeNext()
	{
		// Requires a successor: with none, getNext() returns null and this call fails.
		setNext(getNext().getNext());
	}

	public NodeReference pop()
	{
		HeapNode result = getNext();
		removeNext();
		setValue(getValue() - 1);

		return toReference(result);
	}

	public static NodeReference toReference(HeapNode node)
	{
		return new NodeReference(node.memory, node.address);
	}

	public void push(NodeReference newElement, int tag)
	{
		// insert the element after this node
		WaitNode element = NodeReference.toNode(newElement);
		this.insertAfter(element);
		element.setValue(4294967295L);
		element.setTag(tag);
		this.setValue(getValue() + 1);
	}
}
