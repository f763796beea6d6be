package TalteTor;

/** The op office365adoGetOAuthAuthorizationURL: the cloud's sign-in URL for the client id, callback, scopes, state and prompt, where the user signs in and gets the code that GetOAuthAccessToken takes. */
public class AuthorizationUrlOperation implements RequestFilter
{
	@Override
	public void execute(RequestContext context) throws ServiceException
	{
		ConnectionInfo connection = (ConnectionInfo)context.getAttribute("connection");
		StringBuilder url = new StringBuilder(EndpointResolver.getAuthorizationUrl(AccessTokenOperation.signInEnvironment(connection), AccessTokenOperation.tenant(connection), 1));
		url.append("?client_id=").append(StringUtils.urlEncode(AccessTokenOperation.required(connection.getProperty("OAuthClientId"), "OAuthClientId")));
		url.append("&response_type=code");
		String callback = StringUtils.defaultIfEmpty(context.getString("CallbackUrl"), connection.getProperty("CallbackURL"));
		if (!StringUtils.isNullOrEmpty(callback))
			url.append("&redirect_uri=").append(StringUtils.urlEncode(callback));
		url.append("&scope=").append(StringUtils.urlEncode(StringUtils.defaultIfEmpty(context.getString("Scope"), AccessTokenOperation.delegatedScope(connection))));
		url.append("&prompt=").append(StringUtils.urlEncode(prompt(context)));
		if (!StringUtils.isNullOrEmpty(context.getString("State")))
			url.append("&state=").append(StringUtils.urlEncode(context.getString("State")));
		context.setField("URL", url.toString());
		context.commit();
	}

	protected String prompt(RequestContext context)
	{
		return StringUtils.defaultIfEmpty(context.getString("Prompt"), "select_account").toLowerCase();
	}
}
