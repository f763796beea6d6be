package TalteTor;

import java.io.OutputStream;

/**
 * Implements base class for ODATA-based requests
 *
 */
public class AzureODataRequest extends ColumnNames implements RequestFilter
{
	protected String resourceUrl;
	protected String requestContent;
	protected String httpMethod;
	protected String responseBody;
	protected String resourcePath;
	protected OutputStream requestBody;

	protected ServiceRequest settings;
	protected ConnectionInfo connection;
	protected ResponseBuilder resultWriter;
	protected ODataUrlBuilder urlBuilder;

	/**
	 * Initializes a new instance of the request filter
	 */
	@Override
	public void initialize(ServiceRequest settings) throws RequestException
	{
		this.settings = settings;
		this.connection = (ConnectionInfo)this.settings.getAttribute("connection");
		this.urlBuilder = new ODataUrlBuilder(this.connection);

		// The steps run in this order on every initialize. Success is emitted only if sendRequest
		// returns without throwing, so a failed call never writes Success=true.
		configure(this.settings);
		prepareRequest();
		sendRequest();
		emitSuccess();
	}

	public void configure(ServiceRequest settings) throws RequestException
	{
		// Initialize the column names
		super.loadColumns(settings);

		ConnectionInfo info = (ConnectionInfo)settings.getAttribute("connection");

		// Set the default URL and flag
		AzureODataRequest.applyDefaults(this.requestTarget, info);

		// Resolve resource path as /me, /users/<userid>, or /groups/<groupid>
		resolveUserPath(info);

		// Set the default HTTP method
		this.httpMethod = "POST";
	}

	public void prepareRequest() throws RequestException
	{
		// The base version always throws, so every subclass must override it. Otherwise initialize
		// fails after configure and before any HTTP call.
		throw new RequestException("500", "Method must be overriden!");
	}

	// Determines the default settings and authentication flows
	private static void applyDefaults(RequestTarget settings, ConnectionInfo info) throws RequestException
	{
		// Build the default URL for the environment
		String environment = StringUtils.defaultIfEmpty(info.getProperty("AzureEnvironment"), "GLOBAL");
		String graphRoot = EndpointResolver.resolve(environment);
		// The versioned URL is the environment root plus "v1.0/". The "url" default is used only
		// when the target has none.
		String url = graphRoot + "v1.0/";

		// Check blank values for the settings
		if(StringUtils.isNullOrEmpty(settings.getString("url")))
		{
			// Each default below fills only a null or empty setting, so values already set on the
			// target are kept.
			settings.set("url", url);
		}

		// Set the OData settings for the settings
		if(StringUtils.isNullOrEmpty(settings.getString("odataversion")))
		{
			settings.set("odataversion", "4.0");
		}

		// Set the version value
		if(StringUtils.isNullOrEmpty(settings.getString("version")))
		{
			settings.set("version", "2.0");
		}

		// Set the Azure flows
		if(StringUtils.isNullOrEmpty(settings.getString("OAuthAuthorizationUrl")))
		{
			settings.set("OAuthAuthorizationUrl", EndpointResolver.getAuthorizationUrl(environment, "common", 1));
		}
		if(StringUtils.isNullOrEmpty(settings.getString("OAuthAccessTokenUrl")))
		{
			settings.set("OAuthAccessTokenUrl", EndpointResolver.getTokenUrl(environment, "common", 1));
		}

		// Default the OData format to JSON
		if(StringUtils.isNullOrEmpty(settings.getString("format")))
		{
			settings.set("format", "JSON");
		}

		// Clear the user and password settings
		settings.remove("user");
		// The user and password are removed after the defaults, so sendRequest authenticates only
		// through the bearer access token.
		settings.remove("password");
	}

	public void sendRequest() throws RequestException
	{
		RequestTarget settings = this.requestTarget;

		// Prepare the HTTP Message
		StringUtils.putDefault(settings, RequestDefaults.KEY, RequestDefaults.VALUE);

		HttpRequest msg = new HttpRequest(settings, ConnectionUtil.getHttpSettings(this.output));
		msg.setResource(this.resourceUrl);
	    msg.setContentType("application/json");
	    msg.setAccept("application/json");

		// The token is read from the target at send time, after configure and prepareRequest have
		// run.
		msg.setAuthorization("Bearer " + settings.getString("oauthaccesstoken"));

		// Include the request body if present
		if(this.requestBody != null)
		{
			msg.setBody(this.requestBody);
		}

		// Send the request
		RequestBody rb = new RequestBody(msg);
		if (!StringUtils.isNullOrEmpty(this.requestContent))
			rb.setContent(this.requestContent);

		try
		{
			// finally closes the request body whether execute returns or throws.
			this.responseBody = new HttpClient().execute(rb, this.httpMethod);
		}
		finally
		{
			// Release the request body
			rb.close();
		}
	}

	public void emitSuccess() throws RequestException
	{
		this.output.setField("Success", "true");
		this.output.commit();
	}

	private void resolveUserPath(ConnectionInfo info) throws RequestException
	{
		// Under any service-principal scheme, a UserId must come from the connection or from the
		// "userid" input. The path below reads only the connection property.
		if (usesServicePrincipal(info) &&
				            StringUtils.isNullOrEmpty(info.getProperty("UserId")) &&
				            StringUtils.isNullOrEmpty(this.output.getInputs().getString("userid")))
				            		throw ParameterException.required("Required Input or Connection Property: [{0}] is missing, or not supported by this query.", "UserId");
		// UserId and GroupId are mutually exclusive. The order is UserId, then GroupId, then
		// "me/", and every path ends in '/'.
		if (!StringUtils.isNullOrEmpty(info.getProperty("UserId")) && !StringUtils.isNullOrEmpty(info.getProperty("GroupId")))
			throw ParameterException.invalid("Only one of the properties UserId or GroupId should be specified in the connection string.");
		if (!StringUtils.isNullOrEmpty(info.getProperty("UserId")))
			this.resourcePath = "users/" +
					info.getProperty("UserId") + "/";
		else if (!StringUtils.isNullOrEmpty(info.getProperty("GroupId")))
			this.resourcePath = "groups/" +
					info.getProperty("GroupId") + "/";
		else
			this.resourcePath = "me/";
	}

	private static boolean usesServicePrincipal(ConnectionInfo info)
	{
		return (StringUtils.equalsIgnoreCase(info.getProperty("oauthgranttype"), "CLIENT")) ||
				(StringUtils.equalsIgnoreCase(info.getProperty("authscheme"), "AzureServicePrincipal")) ||
				(StringUtils.equalsIgnoreCase(info.getProperty("authscheme"), "AzureServicePrincipalCert"));
	}

	@Override
    public String getDescription()
	{
		return null;
	}
}
