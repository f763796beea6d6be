package TalteTor;

/** Writes and reads the engine's value trees and nodes in binary form. */
public interface TreeSerializer
{
	void writeTree(BinaryWriter output, ValueTree tree) throws Exception;

	ValueTree readTree(BinaryReader input) throws Exception;

	void writeNode(BinaryWriter output, ValueNode node) throws Exception;

	ValueNode readNode(BinaryReader input) throws Exception;
}
