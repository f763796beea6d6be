package TalteTor;

import java.util.ArrayList;
import java.util.List;

/** The base of row set items known by a path under a parent. */
public abstract class ItemBase implements RowSet
{
	private final String path;
	private final Signature parent;

	protected ItemBase(String path, Signature parent)
	{
		this.path = path;
		this.parent = parent;
	}

	public Signature getParent()
	{
		return parent;
	}

	public abstract void setDelegate(RowSet sheet, RowSet delegate) throws Exception;

	public List<RowSet> getChildren()
	{
		return new ArrayList<RowSet>();
	}

	public boolean isDirectory()
	{
		return false;
	}

	public String getPath()
	{
		return path;
	}

	public void visit(Options options) throws Exception
	{
	}

	public void onAdded(CallSite item, CallSite child)
	{
		if (parent != null)
			parent.onAdded(item, child);
	}

	public Value resolve(Sequence row) throws Exception
	{
		return resolveNode(row);
	}

	protected abstract Value resolveNode(Sequence row) throws Exception;

	public abstract Value resolveOther(Sequence row) throws Exception;

	public DataBlock fetchBlock(int rowNum, int columnNum)
	{
		return getBlock(rowNum, columnNum);
	}

	protected abstract DataBlock getBlock(int rowNum, int columnNum);

	protected DataBlock getDefaultBlock(int rowNum)
	{
		return new DataBlock(new MethodInfo[0], new ArrayList<Object[]>());
	}
}
