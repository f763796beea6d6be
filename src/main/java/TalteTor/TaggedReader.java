package TalteTor;

/** [n] EXPLICIT element; its inner element is read with the reader given to decodeWith. */
class TaggedReader extends DerReader
{
	DerReader inner;

	public TaggedReader(int tag)
	{
		expectedTag = tag;
	}

	public int decodeWith(byte[] bytes, int index, DerReader reader)
	{
		inner = reader;
		return read(bytes, index);
	}

	@Override
	protected int decodeContent(byte[] bytes, int index)
	{
		if (inner == null)
			return super.decodeContent(bytes, index);
		index = inner.read(bytes, index);
		return inner.complete ? readEoc(bytes, index) : index;
	}
}
