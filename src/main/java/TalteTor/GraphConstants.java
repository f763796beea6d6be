package TalteTor;

/** The Graph root of the current connection's cloud (v1.0) and the request defaults taken from the connection; as an operation's base, the root (url) and token it hands on as settings. */
public class GraphConstants {
    protected java.util.Hashtable<String, String> settings;

    public void initialize(ServiceRequest request) throws ServiceException {
        ConnectionInfo connection = (ConnectionInfo) request.getAttribute("connection");
        settings = new java.util.Hashtable<String, String>();
        settings.put("url", ODataHelper.buildBaseUrl(connection));
        settings.put("token", StringUtils.defaultIfEmpty(request.getAccessToken(), ""));
    }

    public static String BASE_URL = "https://graph.microsoft.com/v1.0/";

    public static void applyDefaults(RequestTarget settings, ConnectionInfo connection) {
        BASE_URL = ODataHelper.buildBaseUrl(connection);
        String environment = StringUtils.defaultIfEmpty(connection.getProperty("AzureEnvironment"), "GLOBAL");
        if (StringUtils.isNullOrEmpty(settings.getString("url"))) {
            settings.set("url", BASE_URL);
        }
        if (StringUtils.isNullOrEmpty(settings.getString("OAuthAuthorizationUrl"))) {
            settings.set("OAuthAuthorizationUrl", EndpointResolver.getAuthorizationUrl(environment, "common", 1));
        }
        if (StringUtils.isNullOrEmpty(settings.getString("OAuthAccessTokenUrl"))) {
            settings.set("OAuthAccessTokenUrl", EndpointResolver.getTokenUrl(environment, "common", 1));
        }
    }

    public static void configure(ConnectionInfo connection, MetadataSource metadataSource) {
        BASE_URL = ODataHelper.buildBaseUrl(connection);
    }
}
