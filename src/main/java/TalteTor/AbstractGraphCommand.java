package TalteTor;

public abstract class AbstractGraphCommand implements RequestFilter 
{
	protected RequestContext	context;
	protected ConnectionInfo	connection;
	protected String			url;
	protected ResponseBuilder	requestBody;

	@Override
	public String getName() {
		return "";
	}

	@Override
	public void prepare(RequestContext context) throws ServiceException {
		this.context = context;
		this.connection = (ConnectionInfo)this.context.getAttribute("connection");
		this.url = this.context.getString("url");

		loadSettings();
	}

	protected abstract void loadSettings() throws ServiceException;

	protected boolean isConnected() {
		return ODataHelper.isServicePrincipalAuth(connection);
	}

	protected HttpRequest createRequest(boolean json) throws ServiceException {
		HttpRequest rq = null;

		rq = new HttpRequest(context.getUrl(), FilterUtils.buildHeaders(context));
		rq.addHeader("Bearer " + context.getString("token"));
		rq.setContentType("application/json");

		if(json) {
			rq.setAccept("application/json");
			requestBody = new ResponseBuilder();
		}

		return rq;
	}

	protected void putDelimitedValues(String prefix, String values, String delim) throws ServiceException {
		int i = 0;
		for(String value : StringUtils.split(values, true, delim))
			requestBody.add(prefix + "[" + i++ + "]", value, JsonNode.STRING);
	}

	protected void putEmailList(String prefix, String values) throws ServiceException {
		int i = 0;
		for(String value : StringUtils.split(values, true, ";"))
			requestBody.add(prefix + "[" + i++ + "]/emailAddress/address", value, JsonNode.STRING);
	}

	protected void writeBody(RequestBody body) throws ServiceException {
		body.setContent(requestBody.toString());
	}
}
