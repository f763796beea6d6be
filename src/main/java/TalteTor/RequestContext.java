package TalteTor;

/** The operation context under the name the operations take it by; every context the engine makes is one. */
public class RequestContext extends ServiceRequest
{
	public RequestContext()
	{
	}

	public RequestContext(ServiceRequest parent, ResultRow input)
	{
		super(parent, input);
	}
}
