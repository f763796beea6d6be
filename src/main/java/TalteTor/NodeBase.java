package TalteTor;

/** A plan node with its id, kind and flag. */
public abstract class NodeBase
{
	private final Object id;
	private final int kind;
	private final boolean flag;

	protected NodeBase(Object id, int kind, boolean flag)
	{
		this.id = id;
		this.kind = kind;
		this.flag = flag;
	}

	public Object getId()
	{
		return id;
	}

	public int getKind()
	{
		return kind;
	}

	public boolean isFlagged()
	{
		return flag;
	}
}
