/*
 * Base for request filters that call a JSON web API. prepare keeps the request context, reads the
 * connection and base url from it, then runs the subclass's loadSettings hook. Subclasses build a
 * bearer-token request with createRequest, fill the shared requestBody through the put helpers,
 * send it, and report back either as committed rows through pushResult or as one status field
 * through pushStatus. createRequest(true) must run before the put helpers or writeBody, because
 * requestBody is only created there.
 */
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

	protected boolean isAppOnly() {
		return ODataHelper.isServicePrincipalAuth(connection);
	}

	protected HttpRequest createRequest(boolean json) throws RequestException {
		HttpRequest rq = new HttpRequest(context.getUrl(), ConnectionUtil.getHttpSettings(context));
		rq.addHeader("Authorization: Bearer " + context.getString("token"));
		rq.setContentType("application/json");

		if(json) {
			rq.setAccept("application/json");
			requestBody = new ResponseBuilder();
		}

		return rq;
	}

	/**
	 * Each split value becomes an indexed path entry, so prefix "to" with "a;b" and delimiter ";"
	 * gives to[0]=a and to[1]=b.
	 */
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

	protected String required(String name) throws ServiceException {
		String value = context.getString(name);
		if(StringUtils.isNullOrEmpty(value))
			throw ColumnException.create(393218, "Column {0} is required", new Object[]{name});
		return value;
	}

	/**
	 * An explicit id wins, then the connection's UserId property, else "me/". App-only auth has no
	 * signed-in user to fall back to, so it demands an id.
	 */
	protected String userUrl(String userId) throws ServiceException {
		if(StringUtils.isNullOrEmpty(userId))
			userId = connection.getProperty("UserId");
		if(!StringUtils.isNullOrEmpty(userId))
			return url + "users/" + StringUtils.urlEncode(userId) + "/";
		if(isAppOnly())
			throw ColumnException.create(393218, "Column {0} is required", new Object[]{"UserId"});
		return url + "me/";
	}

	protected String send(HttpRequest request, String method) throws ServiceException {
		// A null requestBody means no json body was prepared, so the request goes out without
		// content.
		return send(request, method, requestBody == null ? null : requestBody.toString());
	}

	protected String send(HttpRequest request, String method, String content) throws ServiceException {
		RequestBody body = new RequestBody(request);
		try {
			if(content != null)
				body.setContent(content);
			return new HttpClient().execute(body, method);
		}
		finally {
			// Runs even when execute throws, so the body is released on every path.
			body.close();
		}
	}

	protected void pushResult(String json, String... excluded) throws ServiceException {
		ResultParser parser = new ResultParser(context);
		parser.setHandler(new RowHandler() {
			public void setHeaders(java.util.ArrayList<ResultRow> headers) {
			}

			public void writeAttachment(ServiceRequest row) {
				// The "*odata*" field and each trimmed excluded name are dropped before the row is
				// committed.
				row.getFields().remove("*odata*");
				for(String name : excluded)
					row.getFields().remove(name.trim());
				row.commit();
			}
		});
		parser.parse(json, "/json");
	}

	protected void pushStatus(String column, String value) {
		context.setField(column, value);
		context.commit();
	}
}
