package TalteTor;

/** A function of a query, evaluated one argument at a time on each row; a NULL argument gives NULL. */
public abstract class QueryFunction
{
	private final FunctionCall call;
	private final ExpressionNode parent;
	private final String name;
	private final Signature signature;
	private final FunctionOwner owner;
	private boolean started;

	protected QueryFunction(FunctionCall call, ExpressionNode parent, String name, Signature signature, FunctionOwner owner)
	{
		this.call = call;
		this.parent = parent;
		this.name = name;
		this.signature = signature;
		this.owner = owner;
	}

	public TaskContext getContext()
	{
		return owner.getContext();
	}

	public ExpressionNode getParent()
	{
		return parent;
	}

	protected Object evaluate(int parameterNum, Sequence row, RowSet masterRS, boolean initRequest) throws Exception
	{
		return owner.evaluate(call.getArgs().get(parameterNum), row);
	}

	public Object invoke(Sequence row, RowSet masterRS) throws Exception
	{
		boolean init = !started;
		started = true;
		Object[] args = new Object[call.getArgs().size()];
		for (int i = 0; i < args.length; i++)
		{
			args[i] = evaluate(i, row, masterRS, init);
			if (args[i] == null)
				return null;
		}
		return owner.call(name, args);
	}
}
