package TalteTor;

/** Signs a request for its client (the consumer's connection): with the access token given, or under app-only sign-in with one the token endpoint issues for the client's id and secret. */
public class RequestSigner
{
	public String accessToken;
	public String accessTokenSecret;
	private ConnectionInfo consumer;

	public RequestSigner(ConnectionInfo consumer, RequestTarget target)
	{
		this.consumer = consumer;
	}

	public void sign(ServiceRequest request, RequestTarget target) throws RequestException
	{
		if (StringUtils.isNullOrEmpty(accessToken))
			accessToken = target.getString("oauthaccesstoken");
		if (StringUtils.isNullOrEmpty(accessToken) && ODataHelper.isServicePrincipalAuth(consumer) && !StringUtils.isNullOrEmpty(consumer.getProperty("OAuthClientSecret")))
			accessToken = AccessTokenOperation.requestToken(consumer, AccessTokenOperation.clientCredentials(consumer)).path("access_token").asText();
		if (!StringUtils.isNullOrEmpty(accessToken))
			target.set("oauthaccesstoken", accessToken);
	}
}
