package TalteTor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/** The base of the Graph write operations (GraphRequestHandler, GraphRequestBase): request settings, the JSON body from the statement's columns, the request with its ETag, one output row per written record. */
public abstract class AbstractBatchRequest implements RequestFilter
{
	protected RequestContext context;
	protected ConnectionInfo connectionInfo;
	protected RequestTarget params;
	protected RequestTarget fields;
	protected String dataFormat = "json";
	protected String odataVersion = "4.0";
	protected String dateFormat;
	protected String requestUrl;
	protected String resourcePath = "";
	protected String serviceUrl;
	protected boolean isCreate;
	protected boolean taskMode;
	protected boolean plannerRequest;
	protected boolean todoRequest;
	protected ResourceEntity entity;
	protected Hashtable<String, String> keyMap = new Hashtable<String, String>();
	protected Vector<String> batchParts = new Vector<String>();
	private ObjectNode postData;

	public String getDisplayName()
	{
		return getClass().getSimpleName();
	}

	public void execute(RequestContext context) throws ServiceException
	{
		prepare(context);
	}

	public void prepare(RequestContext context) throws ServiceException
	{
		configure(context);
	}

	public void configure(RequestContext context) throws ServiceException
	{
	}

	public void initialize(ServiceRequest request) throws ServiceException
	{
		context = (RequestContext)request;
		connectionInfo = (ConnectionInfo)request.getAttribute("connection");
		params = new RequestTarget();
		fields = new RequestTarget();
		serviceUrl = ODataHelper.buildBaseUrl(connectionInfo);
		postData = new ObjectMapper().createObjectNode();
	}

	public void initialize(RequestContext context, RequestOperation operation) throws ServiceException
	{
		String table = getQuery().getStatement().getName();
		entity = new ResourceEntity(ConnectionUtil.findValue(getQuery().getCriteria(), "id"), table);
		keyMap.put(table, "Id");
	}

	public void setDateFormat(String format)
	{
		dateFormat = format;
	}

	public void update(RequestContext context) throws ServiceException
	{
		finish(context);
	}

	public void finish(ServiceRequest request) throws ServiceException
	{
		if (StringUtils.isBlank(params.getString("httpmethod")))
			params.set("httpmethod", getHttpMethod());
		String url = StringUtils.isBlank(params.getString("customUrl")) ? StringUtils.join(requestUrl, resourcePath) : params.getString("customUrl");
		submitRequest(context, new Hashtable<String, ColumnDef>(), new ResponseHandler(), getQuery().getStatement().getName(), params.getString("etag"), url, "", resourcePath);
	}

	protected QueryContext getQuery()
	{
		return (QueryContext)context.getAttribute("query");
	}

	protected String getHttpMethod() throws ServiceException
	{
		StatementType type = getQuery().getType();
		return type == StatementType.INSERT ? "POST" : type == StatementType.DELETE ? "DELETE" : "PATCH";
	}

	protected int getVersion()
	{
		return (int)Double.parseDouble(odataVersion);
	}

	protected void submitRequest(RequestContext context, Hashtable<String, ColumnDef> columns, ResponseHandler handler, String table, String etag, String url, String action, String path) throws ServiceException
	{
		String method = params.getString("httpmethod");
		if (StringUtils.isBlank(method))
			method = getVersion() >= 3 ? "PATCH" : "PUT";
		HttpRequest request = new HttpRequest(url, null);
		request.setAccept("application/json");
		request.setAuthorization("Bearer " + context.getAccessToken());
		if ("true".equals(params.getString("useetags")))
			request.addHeader("If-Match: " + StringUtils.defaultIfEmpty(etag, ConnectionUtil.findValue(getQuery().getCriteria(), "etag")));
		RequestBody body = new RequestBody(request);
		if (!"DELETE".equals(method))
		{
			if (StringUtils.isBlank(params.getString("postdata")))
			{
				PagingInfo[] tables = new MetadataSource(context).listTables(null, null, table);
				collectPostData(getQuery(), ConnectionUtil.getTableColumns(connectionInfo, table), tables.length > 0 ? tables[0] : null, method, columns);
			}
			request.setContentType("application/json");
			body.setContent(StringUtils.defaultIfEmpty(params.getString("postdata"), params.getString("link")));
		}
		String response = new HttpClient().execute(body, method);
		if (StringUtils.isBlank(response))
		{
			fields.set("id", entity != null ? entity.getId() : ConnectionUtil.findValue(getQuery().getCriteria(), "id"));
			processRecord(new ResultRow(), false, new Hashtable<String, String>(), dataFormat, 0, false, new Hashtable<String, String>(), new ArrayList<String>());
			return;
		}
		ResultParser parser = new ResultParser(context);
		parser.setHandler(handler);
		parser.parse(response, "/json");
		for (int i = 0; i < handler.getRows().size(); i++)
			processRecord(handler.getRows().get(i), true, new Hashtable<String, String>(), dataFormat, i, false, new Hashtable<String, String>(), new ArrayList<String>());
	}

	protected void processRecord(ResultRow r, boolean odata, Hashtable<String, String> headers, String format, int index, boolean partial, Hashtable<String, String> links, List<String> turnuri) throws ServiceException
	{
		for (String name : r.getNames())
			if (fields.getString(name) == null)
				context.setField(name, r.getString(name));
		for (String name : fields.getNames())
			context.setField(name, fields.getString(name));
		context.commit();
		fields = new RequestTarget();
	}

	protected void collectPostData(QueryContext query, MetadataTable columnDefs, PagingInfo paging, String method, Hashtable<String, ColumnDef> gridCols) throws ServiceException
	{
	}

	protected String memberValue(MemberDecl member, String valueType) throws ServiceException
	{
		try
		{
			return member.getValue().evaluate().asString(null);
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RequestException("value", "The value of column " + member.getName() + " is not a constant: " + e.getMessage(), e);
		}
	}

	protected void addPostValue(ColumnDef column, String value, PagingInfo paging, String method, Hashtable<String, ColumnDef> gridCols)
	{
		if ("true".equals(column.getAttr("other:reflectvalue")))
			return;
		String path = StringUtils.defaultIfEmpty(column.getAttr("other:internalcolumnname"), column.getField());
		gridCols.put(path, column);
		ObjectNode node = postData;
		String[] pieces = path.split("\\.");
		for (int i = 0; i < pieces.length - 1; i++)
			node = node.has(pieces[i]) ? (ObjectNode)node.get(pieces[i]) : node.putObject(pieces[i]);
		String name = pieces[pieces.length - 1];
		if (value == null)
			node.putNull(name);
		else if ("true".equals(column.getAttr("other:iscollection")))
			for (String item : StringUtils.split(value, ","))
				node.withArray(name).add(item.trim());
		else if (column.getTypeCode() == java.sql.Types.BOOLEAN || column.getTypeCode() == java.sql.Types.BIT)
			node.put(name, StringUtils.parseBoolean(value, false));
		else if (column.getTypeCode() == java.sql.Types.INTEGER || column.getTypeCode() == java.sql.Types.BIGINT || column.getTypeCode() == java.sql.Types.SMALLINT
				|| column.getTypeCode() == java.sql.Types.DECIMAL || column.getTypeCode() == java.sql.Types.DOUBLE || column.getTypeCode() == java.sql.Types.FLOAT)
			node.put(name, new java.math.BigDecimal(value));
		else
			node.put(name, value);
	}

	protected String postDataText(MetadataTable columnDefs, QueryContext query)
	{
		return postData.toString();
	}

	protected String odataTypeOf(PagingInfo paging)
	{
		return paging == null || StringUtils.isBlank(paging.getValue("entity")) ? "" : "#" + (paging.getValue("entity").contains(".") ? "" : "microsoft.graph.") + paging.getValue("entity");
	}

	protected String buildPostBody(String body, String odataType, String indent, String method) throws ServiceException
	{
		try
		{
			ObjectNode json = (ObjectNode)new ObjectMapper().readTree(body);
			if ("POST".equals(method) && !StringUtils.isBlank(odataType) && !json.has("@odata.type"))
				json.put("@odata.type", odataType);
			return new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(json).replace("  ", indent);
		}
		catch (Exception e)
		{
			throw new RequestException("json", "The request body is not valid JSON: " + e.getMessage(), e);
		}
	}

	protected void addParts(ODataUrlBuilder builder, RequestTarget[] targets) throws ServiceException
	{
		addParts(context, builder, keyMap, targets, new Vector());
	}

	protected void addParts(RequestContext context, ODataUrlBuilder builder, Hashtable<String, String> keys, RequestTarget[] targets, Vector results) throws ServiceException
	{
		String url = builder.buildUrl();
		for (int i = 0; i < targets.length; i++)
			addRequest(i + 1, url, context, targets[i], params, "");
	}

	protected void addRequest(int id, String baseUrl, ServiceRequest sink, RequestTarget outputRow, RequestTarget globalParams, String suffix) throws ServiceException
	{
		batchParts.add("{\"id\":\"" + id + "\",\"method\":\"" + getHttpMethod() + "\",\"url\":\"" + StringUtils.join(baseUrl, suffix) + "\"}");
	}

	protected RequestTarget createTarget(RequestContext context, RequestTarget row, RequestTarget globalParams)
	{
		RequestTarget target = new RequestTarget(globalParams);
		for (String name : row.getNames())
			target.set(name, row.getString(name));
		return target;
	}

	protected String buildUrl(String service, String path, int version, boolean encode, RequestTarget target, String suffix)
	{
		String id = target.getString("id");
		return StringUtils.join(StringUtils.join(service, path), StringUtils.isBlank(id) ? suffix : (encode ? StringUtils.urlEncode(id) : id) + suffix);
	}

	protected String getQueryString()
	{
		return StringUtils.isBlank(params.getString("querystring")) ? "" : "?" + params.getString("querystring");
	}
}
