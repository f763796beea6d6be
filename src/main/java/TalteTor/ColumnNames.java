package TalteTor;

/** The base of an OData operation: its inputs (parameters), its request settings (requestTarget, over the inputs) and the rows it outputs. */
public class ColumnNames
{
	protected ServiceRequest parameters;
	protected RequestTarget requestTarget;
	protected Output output;

	public void loadColumns(ServiceRequest request)
	{
		parameters = request;
		requestTarget = new RequestTarget(request.input);
		requestTarget.set("oauthaccesstoken", StringUtils.defaultIfEmpty(request.getString("token"), request.getAccessToken()));
		output = new Output(request);
	}

	/** The rows an operation outputs, one column at a time (a context over the operation's own). */
	public static class Output extends RequestContext
	{
		Output(ServiceRequest request)
		{
			super(request, request.input);
		}

		public RequestTarget getInputs()
		{
			return new RequestTarget(input);
		}
	}

	public static String getColumnName(MethodInfo column)
	{
		return StringUtils.defaultIfEmpty(column.getProperty("other:internalcolumnname"), column.getName());
	}
}
