package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HeapNodeTest {
	@Test
	void pushThenPopReturnsTheSameNodeAndCounts() {
		MemoryBlock memory = new MemoryBlock(48);
		HeapNode head = new HeapNode(memory, 0);
		head.push(new NodeReference(memory, 12), 3);
		head.push(new NodeReference(memory, 24), 5);
		assertEquals(2, head.getValue());
		WaitNode top = NodeReference.toNode(new NodeReference(memory, 24));
		assertEquals(4294967295L, top.getValue());
		assertEquals(5, top.getTag());
		assertEquals(12, top.getNext().address);

		assertEquals(24, head.pop().address);
		assertEquals(1, head.getValue());
		assertEquals(12, head.pop().address);
		assertEquals(0, head.getValue());
		assertFalse(head.hasNext());
	}
}
