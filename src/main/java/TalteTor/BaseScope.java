package TalteTor;

/** A name scope of a query: the entity it is about, inside its parent scope. */
public abstract class BaseScope implements EntityInfo, Cloneable
{
	private final BaseScope parent;
	private String name;
	private MethodRef methodRef;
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

	public MethodRef getMethodRef()
	{
		return methodRef;
	}

	public FilterNode getCriteria()
	{
		return criteria;
	}

	public void setEntity(MethodRef ref, FilterNode criteria)
	{
		this.methodRef = ref;
		this.name = ref == null ? null : ref.getName();
		this.criteria = criteria;
	}

	protected void copyFrom(EntityInfo entity)
	{
		this.name = entity.getName();
		this.methodRef = entity.getMethodRef();
		this.criteria = entity.getCriteria();
	}

	public abstract Object clone();
}
