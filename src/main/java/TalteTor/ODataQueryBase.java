package TalteTor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The OData GET of a query operation: builds the URL with the query options the planner pushed, sends it with the request's headers, turns the JSON answer into rows, and reads @odata.nextLink and the queued pages one after another. */
public abstract class ODataQueryBase implements RequestFilter
{
	protected String url;
	protected String baseUrl;
	protected String pagingMode;
	protected String resultKind;
	protected String collectionPath;
	protected String odataVersion;
	protected ResultFormat resultFormat;
	protected int pageSize;
	protected boolean supportsTop;
	protected boolean supportsSkip;
	protected boolean supportsFilter;
	protected boolean supportsSelect;
	protected boolean supportsOrderBy;
	protected boolean pagingEnabled;
	protected BaseQueryBuilder queryOptions;
	protected QueryContext baseQuery;
	protected RequestTarget settings;
	protected ConnectionInfo properties;
	protected ServiceRequest activeRequest;
	private String dateFormat;
	private List<String[]> headers = new ArrayList<String[]>();
	private String nextLink;
	private int rowCount;
	private int skip;
	private String pageBase;
	private Hashtable<String, String> keyValues = new Hashtable<String, String>();

	@Override
	public void execute(RequestContext context) throws ServiceException
	{
		rowCount = 0;
		skip = 0;
		if (context.getAttribute("statestore") == null)
			context.setAttribute("statestore", new StateStore());
		if (context.getAttribute("pageprovider") == null)
			context.setAttribute("pageprovider", new PageProvider());
		String next;
		do
		{
			executeQuery(context);
			next = nextLink != null ? nextLink : ((PageProvider)context.getAttribute("pageprovider")).next();
			context.setInput("rows@next", next);
		}
		while (next != null);
		context.input.remove("rows@next");
	}

	protected void initRequest(ServiceRequest request) throws RequestException
	{
		activeRequest = request;
		properties = (ConnectionInfo)request.getAttribute("connection");
		headers.clear();
		settings = new RequestTarget()
		{
			public void set(String name, String value)
			{
				if (StringUtils.equalsIgnoreCase(name, "header:value"))
					headers.add(new String[]{getString("header:name"), value});
				super.set(name, value);
			}
		};
		url = baseUrl = collectionPath = pagingMode = nextLink = null;
		resultKind = "EntitySet";
		supportsTop = supportsSkip = supportsFilter = supportsSelect = supportsOrderBy = pagingEnabled = true;
		queryOptions = new BaseQueryBuilder();
	}

	protected void setDateFormat(String format)
	{
		dateFormat = format;
	}

	protected void executeRequest(ServiceRequest request) throws RequestException
	{
		SqlStatement pushed = pushedStatement();
		String next = request.getString("rows@next");
		String target;
		if (!StringUtils.isNullOrEmpty(next) && StringUtils.startsWith(next, "http", true))
			target = next;
		else
		{
			applyQueryOptions();
			target = pageUrl(pushed);
		}
		HttpRequest http = new HttpRequest(normalizeUrl(target), null);
		if (!StringUtils.isNullOrEmpty(request.getAccessToken()))
			http.setAuthorization("Bearer " + request.getAccessToken());
		http.setAccept("application/json");
		for (String[] header : headers)
			http.getHeaders().put(header[0], header[1]);
		RequestBody body = new RequestBody(http);
		JsonNode root;
		try
		{
			root = new ObjectMapper().readTree(new HttpClient().execute(body, "GET"));
		}
		catch (RequestException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RequestException("json", "The answer from " + target + " is not JSON: " + e.getMessage(), e);
		}
		finally
		{
			body.close();
		}
		JsonNode items = root.path(StringUtils.defaultIfEmpty(collectionPath, "value"));
		List<JsonNode> rows = new ArrayList<JsonNode>();
		if (items.isArray())
			items.forEach(rows::add);
		else if (root.isObject() && !root.has("value"))
			rows.add(root);
		nextLink = pagingEnabled ? root.path("@odata.nextLink").asText(null) : null;
		skip += rows.size();
		if (nextLink == null && pagingEnabled && supportsSkip && useClientSidePaging() && rows.size() >= pageSize())
			nextLink = pageUrl(pushed);
		keyValues.clear();
		try
		{
			collectKeyValues(ConnectionUtil.getColumns(request, null, null, baseQuery.getStatement().getName()).toArray(new MethodInfo[0]), "other:reflectvalue", baseQuery.getCriteria(), keyValues);
		}
		catch (ServiceException e)
		{
			throw ErrorFactory.wrap(e);
		}
		for (JsonNode item : rows)
		{
			if (pushed.getLimit() >= 0 && rowCount >= pushed.getLimit())
				break;
			RequestTarget row = new RequestTarget();
			flatten(row, "", item);
			for (Map.Entry<String, String> key : keyValues.entrySet())
				if (row.getString(key.getKey()) == null)
					row.set(key.getKey(), key.getValue());
			if (nextLink != null)
				row.set("meta:nextpage", nextLink);
			processRow(row);
		}
		if (pushed.getLimit() >= 0 && rowCount >= pushed.getLimit())
			nextLink = null;
	}

	public void processRow(RequestTarget target) throws RequestException
	{
		for (String name : target.getNames())
			if (!name.startsWith("meta:") && !name.startsWith("@"))
				activeRequest.setField(name, target.getString(name));
		if (target.getString("@odata.etag") != null)
			activeRequest.setField("Etag", target.getString("@odata.etag"));
		activeRequest.commit();
		rowCount++;
	}

	protected boolean useClientSidePaging()
	{
		return false;
	}

	protected String appendColumns(String retval, List<MethodInfo> columns, boolean responseOnly, boolean restFieldsOnly) throws RequestException
	{
		return retval;
	}

	protected boolean isRestField(MethodInfo column)
	{
		return !StringUtils.startsWith(column.getProperty("other:internalcolumnname"), "CData", true);
	}

	protected void collectKeyValues(MethodInfo[] columns, String property, FilterNode criteria, Hashtable<String, String> keyValues) throws RequestException
	{
	}

	public void applyQueryOptions() throws RequestException
	{
	}

	public String normalizeUrl(String path)
	{
		return path;
	}

	public String getChildUrl() throws RequestException
	{
		return null;
	}

	private SqlStatement pushedStatement()
	{
		PushdownResult plan = (PushdownResult)activeRequest.getAttribute("pushdown");
		if (plan != null && plan.getStatement() != null)
			return plan.getStatement();
		SqlStatement none = (SqlStatement)baseQuery.getStatement().clone();
		none.setCriteria(null);
		none.setOrderBy(new ItemList<OrderByItem>());
		none.setLimit(-1);
		return none;
	}

	private int pageSize()
	{
		return Math.min(pageSize, properties.getInt("pagesize", pageSize));
	}

	private String pageUrl(SqlStatement pushed) throws RequestException
	{
		if (StringUtils.isNullOrEmpty(activeRequest.getString("rows@next")))
			pageBase = getChildUrl() != null ? getChildUrl() : url;
		String target = pageBase;
		String query = buildQuery(pushed);
		return target + (query.length() == 0 ? "" : (target.indexOf('?') >= 0 ? "&" : "?") + query.substring(0, query.length() - 1));
	}

	private String buildQuery(SqlStatement pushed) throws RequestException
	{
		StringBuilder query = new StringBuilder(StringUtils.defaultIfEmpty(settings.getString("customurlparams"), ""));
		if (dateFormat != null)
			queryOptions.setOutputFormat(dateFormat);
		try
		{
			String filter = supportsFilter ? queryOptions.buildFilterClause(pushed) : "";
			if (!StringUtils.isNullOrEmpty(filter))
				query.append("$filter=").append(StringUtils.urlEncode(filter)).append('&');
			String order = supportsOrderBy ? queryOptions.defaultSortField(pushed) : "";
			if (!StringUtils.isNullOrEmpty(order))
				query.append("$orderby=").append(StringUtils.urlEncode(order)).append('&');
			List<String> outputs = new ArrayList<String>();
			boolean plain = !pushed.getColumns().isEmpty();
			for (MemberDecl column : pushed.getColumns())
			{
				plain &= column instanceof ColumnRef;
				outputs.add(column.getName());
			}
			addColumns(baseQuery.getCriteria(), outputs);
			for (OrderByItem item : baseQuery.getStatement().getOrderBy())
				addColumns(item.getExpression(), outputs);
			List<MethodInfo> columns = ConnectionUtil.getColumns(activeRequest, null, null, pushed.getName());
			outputs.removeIf(name -> columns.stream().noneMatch(column -> column.getName().equalsIgnoreCase(name) && isRestField(column) && !"true".equals(column.getProperty("other:reflectvalue"))));
			String select = supportsSelect && plain && !outputs.isEmpty() ? queryOptions.buildSelectFields(pushed, outputs) : "";
			if (!StringUtils.isNullOrEmpty(select))
				query.append("$select=").append(StringUtils.urlEncode(select)).append('&');
		}
		catch (RequestException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw ErrorFactory.wrap(e);
		}
		if (supportsTop && pageSize > 0)
			query.append("$top=").append(pushed.getLimit() >= 0 && pushed.getLimit() <= pageSize() ? pushed.getLimit() : pageSize()).append('&');
		if (supportsSkip && skip > 0 && useClientSidePaging())
			query.append("$skip=").append(skip).append('&');
		return query.append(StringUtils.defaultIfEmpty(settings.getString("customqueryoptions"), "")).toString();
	}

	private static void addColumns(SyntaxNode node, List<String> names)
	{
		if (node instanceof ColumnRef && !names.contains(((ColumnRef)node).getName()))
			names.add(((ColumnRef)node).getName());
		else if (node instanceof LogicalCondition)
		{
			addColumns(((LogicalCondition)node).getLeft(), names);
			addColumns(((LogicalCondition)node).getRight(), names);
		}
		else if (node instanceof UnaryNode)
			addColumns(((UnaryNode)node).getOperand(), names);
		else if (node instanceof ComparisonNode)
		{
			addColumns(((ComparisonNode)node).getLeft(), names);
			addColumns(((ComparisonNode)node).getRight(), names);
		}
		else if (node instanceof FunctionCall)
			for (FilterNode argument : ((FunctionCall)node).getArgs())
				addColumns(argument, names);
	}

	private static void flatten(RequestTarget row, String prefix, JsonNode node)
	{
		for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();)
		{
			Map.Entry<String, JsonNode> field = it.next();
			JsonNode value = field.getValue();
			if (value.isObject())
				flatten(row, prefix + field.getKey() + "_", value);
			else
				row.set(prefix + field.getKey(), value.isNull() ? null : value.isValueNode() ? value.asText() : value.toString());
		}
	}
}
