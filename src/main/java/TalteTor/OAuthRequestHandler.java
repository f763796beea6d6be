/*
 * Signs an outgoing service request with consumer credentials for its target, attaching the
 * context's access token and secret unless the connection's grant type is exactly CLIENT or it
 * counts as a public client.
 */
package TalteTor;

public class OAuthRequestHandler implements RequestFilter {

	public void prepareSignedRequest(ServiceRequest request, RequestContext requestContext) throws RequestException {
		RequestTarget target = requestContext.getTarget(request);
		RequestSigner signer = new RequestSigner(requestContext.getConsumer(), target);
		ConnectionInfo connection = (ConnectionInfo) request.getAttribute("connection");

		// Because && binds tighter than ||, either case alone skips the token.
		if(!StringUtils.isNullOrEmpty(connection.getProperty("OAuthGrantType")) && StringUtils.equalsExact(connection.getProperty("OAuthGrantType"),"CLIENT") || StringUtils.isPublicClient(connection)){
			// no access token is attached in this case
		}else{
			signer.accessToken = requestContext.getAccessToken();
			signer.accessTokenSecret = requestContext.getAccessTokenSecret();
		}
		// Signing runs in both branches and differs only in whether the token fields were set.
		signer.sign(request, target);
	}

	@Override
	public void validateRequest(ServiceRequest request) throws RequestException {
	}

	@Override
	public String getName() {
		return "";
	}

}
