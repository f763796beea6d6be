package TalteTor;

/** The op office365adoTestConnection (SYS_CONNECT.RSD): asks Graph for the signed-in user (under app-only sign-in, for one user) and pushes a success row. */
public class TestConnectionOperation implements RequestFilter
{
	@Override
	public void execute(RequestContext context) throws ServiceException
	{
		ConnectionInfo connection = (ConnectionInfo)context.getAttribute("connection");
		HttpRequest request = new HttpRequest(ODataHelper.buildBaseUrl(connection) + (ODataHelper.isServicePrincipalAuth(connection) ? "users?$top=1" : "me"), null);
		if (!StringUtils.isNullOrEmpty(context.getAccessToken()))
			request.setAuthorization("Bearer " + context.getAccessToken());
		request.setAccept("application/json");
		RequestBody body = new RequestBody(request);
		try
		{
			new HttpClient().execute(body, "GET");
		}
		finally
		{
			body.close();
		}
		context.setField("Success", "true");
		context.commit();
	}

	@Override
	public String getName()
	{
		return "office365adoTestConnection";
	}
}
