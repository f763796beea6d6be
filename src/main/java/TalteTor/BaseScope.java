package TalteTor;

/** A name scope of a query: the entity it is about, inside its parent scope. */
public abstract class BaseScope implements EntityInfo, Cloneable
{
	private final BaseScope parent;
	private String name;
	private TableRef tableRef;
	private FilterNode criteria;

	protected BaseScope(BaseScope parent)
	{
		this.parent = parent;
	}

	public BaseScope getParent()
	{
		return parent;
	}

	public String getName()
	{
		return name;
	}

	public TableRef getTableRef()
	{
		return tableRef;
	}

	public FilterNode getCriteria()
	{
		return criteria;
	}

	public void setEntity(TableRef ref, FilterNode criteria)
	{
		this.tableRef = ref;
		this.name = ref == null ? null : ref.getName();
		this.criteria = criteria;
	}

	protected void copyFrom(EntityInfo entity)
	{
		this.name = entity.getName();
		this.tableRef = entity.getTableRef();
		this.criteria = entity.getCriteria();
	}

	public abstract Object clone();
}
