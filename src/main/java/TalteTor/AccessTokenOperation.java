package TalteTor;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.LinkedHashMap;
import java.util.Map;

/** The op office365adoGetOAuthAccessToken (GetOAuthAccessToken, RefreshOAuthAccessToken): posts a refresh token, the client's credentials (app-only sign-in) or the authorization code to the cloud's token endpoint and gives the token, its refresh token and lifetime; the connection signs in with it from then on. */
public class AccessTokenOperation implements RequestFilter
{
	@Override
	public void execute(RequestContext context) throws ServiceException
	{
		ConnectionInfo connection = (ConnectionInfo)context.getAttribute("connection");
		Map<String, String> form;
		if (StringUtils.equalsIgnoreCase(context.getString("GrantType"), "REFRESH"))
		{
			form = form(connection, "refresh_token", StringUtils.defaultIfEmpty(context.getString("Scope"), delegatedScope(connection)));
			form.put("refresh_token", required(StringUtils.defaultIfEmpty(context.getString("OAuthRefreshToken"), connection.getProperty("OAuthRefreshToken")), "OAuthRefreshToken"));
		}
		else if (ODataHelper.isServicePrincipalAuth(connection))
			form = clientCredentials(connection);
		else
		{
			form = form(connection, "authorization_code", StringUtils.defaultIfEmpty(context.getString("Scope"), delegatedScope(connection)));
			form.put("code", required(context.getString("Verifier"), "Verifier"));
			String callback = StringUtils.defaultIfEmpty(context.getString("CallbackUrl"), connection.getProperty("CallbackURL"));
			if (!StringUtils.isNullOrEmpty(callback))
				form.put("redirect_uri", callback);
		}
		com.fasterxml.jackson.databind.JsonNode token = requestToken(connection, form);
		connection.setProperty("OAuthAccessToken", token.path("access_token").asText());
		context.setField("OAuthAccessToken", token.path("access_token").asText());
		if (token.hasNonNull("refresh_token"))
		{
			connection.setProperty("OAuthRefreshToken", token.get("refresh_token").asText());
			context.setField("OAuthRefreshToken", token.get("refresh_token").asText());
		}
		context.setField("ExpiresIn", token.path("expires_in").asText("-1"));
		context.commit();
	}

	public static Map<String, String> clientCredentials(ConnectionInfo connection)
	{
		return form(connection, "client_credentials", ODataHelper.buildBaseUrl(connection).replaceFirst("v1\\.0/$", ".default"));
	}

	public static com.fasterxml.jackson.databind.JsonNode requestToken(ConnectionInfo connection, Map<String, String> form) throws RequestException
	{
		required(form.get("client_id"), "OAuthClientId");
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> field : form.entrySet())
			content.append(content.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(StringUtils.urlEncode(field.getValue()));
		HttpRequest request = new HttpRequest(EndpointResolver.getTokenUrl(signInEnvironment(connection), tenant(connection), 1), null);
		request.setContentType("application/x-www-form-urlencoded");
		request.setAccept("application/json");
		RequestBody body = new RequestBody(request);
		body.setContent(content.toString());
		try
		{
			return new ObjectMapper().readTree(new HttpClient().execute(body, "POST"));
		}
		catch (java.io.IOException e)
		{
			throw new RequestException("oauth", "The token endpoint gave no JSON: " + e.getMessage(), e);
		}
	}

	static String signInEnvironment(ConnectionInfo connection)
	{
		return StringUtils.defaultIfEmpty(connection.getProperty("AzureEnvironment"), connection.getProperty("Office365Environment"));
	}

	static String tenant(ConnectionInfo connection)
	{
		return StringUtils.defaultIfEmpty(connection.getProperty("AzureTenant"), "common");
	}

	static String delegatedScope(ConnectionInfo connection)
	{
		return StringUtils.defaultIfEmpty(connection.getProperty("Scope"), "offline_access " + ODataHelper.buildBaseUrl(connection).replaceFirst("v1\\.0/$", ".default"));
	}

	static String required(String value, String name) throws RequestException
	{
		if (StringUtils.isNullOrEmpty(value))
			throw new RequestException("oauth", "Required Input or Connection Property: [" + name + "] is missing.");
		return value;
	}

	private static Map<String, String> form(ConnectionInfo connection, String grantType, String scope)
	{
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("grant_type", grantType);
		form.put("client_id", StringUtils.defaultIfEmpty(connection.getProperty("OAuthClientId"), ""));
		if (!StringUtils.isNullOrEmpty(connection.getProperty("OAuthClientSecret")))
			form.put("client_secret", connection.getProperty("OAuthClientSecret"));
		form.put("scope", scope);
		return form;
	}
}
