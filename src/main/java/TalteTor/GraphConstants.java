package TalteTor;

import java.util.Hashtable;

/** Microsoft Graph facts an operation starts from: the connection's Graph root (url) and its access token (token), as settings for the operations it runs. */
public class GraphConstants
{
	protected Hashtable<String, String> settings;

	public void initialize(ServiceRequest request) throws ServiceException
	{
		ConnectionInfo connection = (ConnectionInfo)request.getAttribute("connection");
		settings = new Hashtable<String, String>();
		settings.put("url", ODataHelper.buildBaseUrl(connection));
		settings.put("token", OAuthUtils.defaultIfEmpty(connection.getProperty("OAuthAccessToken"), ""));
	}
}
