package TalteTor;

/** A row store on disk: each row becomes a value tree encoded by TreeCodec. */
public class DiskRowSource implements RowStore
{
	private final RowBuffer buffer;
	private final RowVisitor visitor;

	public DiskRowSource(Options options, String directory, int limit, boolean encrypted, RowVisitor visitor) throws Exception
	{
		this.buffer = new DiskRowBuffer(new TreeCodec(), new DiskStorage(directory, encrypted ? ConnectionUtil.randomBytes(32) : null), limit);
		this.visitor = visitor;
	}

	public int write(DataRow row) throws Exception
	{
		if (visitor != null)
			visitor.visit(row);
		MutableValueTree tree = TreeFactory.createTree(false, "", null, null, null, row.getId());
		for (int i = 0; i < row.size(); i++)
			tree.appendValue(new SimpleTypedValue(row.get(i), i, false));
		return buffer.append(tree);
	}

	public DataRow read(int slot) throws Exception
	{
		ValueTree tree = buffer.read(slot);
		Object[] values = new Object[tree.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = tree.getValue(i).getObject();
		return new DataRow(tree.getTreeId(), values);
	}
}
