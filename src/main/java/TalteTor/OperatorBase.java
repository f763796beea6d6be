package TalteTor;

/** A query operator of a kind, made from a call in the statement. */
public abstract class OperatorBase
{
	private final FunctionCall call;
	private final Signature signature;
	private final int kind;
	private final String name;

	protected OperatorBase(FunctionCall call, Signature signature, int kind, String name)
	{
		this.call = call;
		this.signature = signature;
		this.kind = kind;
		this.name = name;
	}

	public FunctionCall getCall()
	{
		return call;
	}

	public Signature getSignature()
	{
		return signature;
	}

	public int getKind()
	{
		return kind;
	}

	public String getName()
	{
		return name;
	}

	protected OperatorNode buildNode(Options options) throws Exception
	{
		return new OperatorNode(this);
	}
}
