package TalteTor;

import java.util.ArrayList;

/** Tells the engine which input columns a table needs before it can be read, and where their values come from. */
public abstract class ObjectHandler
{
	protected ConnectionInfo connection;
	protected QueryContext context;
	protected boolean hasInputs;

	public ObjectHandler(ConnectionInfo connection, QueryContext context)
	{
		this.connection = connection;
		this.context = context;
	}

	public abstract ArrayList<InputColumn> getInputs(TypeDescriptor table, MethodRef source);
}
