/*
 * Runs an update against a Graph-style REST table. prepare sets up the inherited batch-update
 * state, builds the target URL from the table name and the id, userid and groupid criteria, then
 * calls the inherited update. collectPostData turns the statement's columns into the json body
 * kept in params under "link". processRecord cuts returned ids that are full https URLs down to
 * their last segment. Tasks need an etag, and conversations and LinkedResources are refused.
 */
package TalteTor;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class GraphTableUpdateCommand extends BatchUpdateRequest implements RequestFilter
{
	protected QueryContext 				query = null;
	/**
	 * Tables matched here get a direct URL of base, prefix, lowercased name and id; all others go
	 * through the url builder with PATCH.
	 */
	private String[] 					tableNames = { "files","tasks","contacts","conversations","groupmembers","eventattachments","messageattachments","users","groups","plans","calendarview","EventOccurrences","messages","tasks","drive/items"};
	private String[] 					taskTableNames = { "TodoTaskLists" };

	@Override
	public void prepare(RequestContext context) throws ServiceException
	{
		super.initialize(context);
		ODataUrlBuilder urlBuilder = new ODataUrlBuilder(context,"DELETE");
		dataFormat = "json";
		setDateFormat("yyyy-MM-dd'T'HH:mm:ss.fffffffZ");
		odataVersion = "4.0";

		GraphConstants.applyDefaults(params, connectionInfo);

		query = (QueryContext)context.getAttribute("query");
		String tableName = StringUtils.trim(query.getStatement().getName());
		String sourceId = ConnectionUtil.findValue(query.getCriteria(), "id");
		String userId = ConnectionUtil.findValue(query.getCriteria(), "userid");
		String groupId = ConnectionUtil.findValue(query.getCriteria(), "groupid");
		boolean appOnly = ODataHelper.isServicePrincipalAuth(connectionInfo);
		urlBuilder.setUseAppUrl(appOnly);

		// Under app-only auth these tables have no signed-in user to fall back to, so UserId must
		// be given.
		if(appOnly)
		{
			if( (StringUtils.equalsIgnoreCase(tableName, "events")||StringUtils.equalsIgnoreCase(tableName, "files")||StringUtils.equalsIgnoreCase(tableName, "messages"))
				&& StringUtils.isBlank(userId)  )
			{
				throw ColumnException.create(393218, "Column {0} is required", new Object[]{ "UserId" });
			}
		}

		if(StringUtils.contains(taskTableNames, tableName, true))
		{
			this.taskMode = true;
		}

		String prefix = "";

		if(StringUtils.contains(new String[]{ "conversations","LinkedResources"}, tableName, true))
			throw ColumnException.create(393220, "This table does not support '{0}'.", new Object[]{ "Update" });

		// A group id wins; otherwise the path is users/<id>/ for an explicit user other than "me",
		// or me/ under delegated auth.
		if(!StringUtils.isBlank(groupId))
			prefix = "groups/" + groupId + "/";
		else
		{
			prefix = "users/";
			if(!StringUtils.isBlank(userId) && !"me".equals(userId))
			{
				prefix += userId;
			}
			else if(!appOnly)
			{
				prefix = "me";
			}
			prefix += "/";

			// Files map to drive/items, and delegated auth always uses me/ even when a userid was
			// given.
			if(StringUtils.equalsIgnoreCase(tableName, "files"))
			{
				prefix = appOnly?prefix:"me/";
				tableName = "drive/items";
			}
			else if(StringUtils.equalsIgnoreCase(tableName, "users")||StringUtils.equalsIgnoreCase(tableName, "groups"))
			{
				prefix = "";
			}
		}


		params.set("useetags","false");
		// Tasks are addressed under planner/ and need an etag criterion, which also turns useetags
		// on; every other table sends without etags.
		if (StringUtils.equalsIgnoreCase(tableName ,"tasks")) {
			if(StringUtils.isBlank(ConnectionUtil.findValue(query.getCriteria() , "etag"))) throw ColumnException.create(393218, "The Etag must be specified to update Tasks.", new Object[0]);
			prefix = "planner/";
			params.set("useetags","true");
		}

		params.set("setcustompaths","/json/");

		if (StringUtils.contains(tableNames , StringUtils.normalizeKey(tableName)))
		{
			requestUrl=GraphConstants.BASE_URL+prefix+tableName.toLowerCase() + "/" + sourceId;
		}
		else
		{
			urlBuilder.setTable(tableName);
			urlBuilder.setHttpMethod("PATCH");

			urlBuilder.fillFromRequest(query);
			requestUrl = urlBuilder.buildUrl();
		}

		try
		{
			super.update(context);
		}
		catch(ServiceException se)
		{
			// A "could not be discovered" failure is rethrown as a new error carrying the same
			// message; any other error passes through unchanged.
			String details = StringUtils.messageOf(se);
			if(details.contains("Resource could not be discovered."))
			{
				ErrorDetails.ErrorDetailsBuilder edb = new ErrorDetails.ErrorDetailsBuilder();
				edb.message(details);
				throw ErrorFactory.create(edb.build());
			}
			throw se;
		}
	}

	@Override
	public void collectPostData(QueryContext query, MetadataTable columnDefs, PagingInfo paging, String method, Hashtable<String, ColumnDef> gridCols)throws ServiceException
	{
		String value = "";
		MemberDecl md = null;
		String valueType=null;
		for (Iterator<?> iter = query.getStatement().getColumns().iterator(); iter.hasNext();)
		{
			md = (MemberDecl)iter.next();
			if (columnDefs.hasColumn(md.getName()))
			{
				valueType=md.getValue().getClass().getSimpleName();
				value = memberValue(md,valueType);
				// Values for dateTimeTimeZone columns are reformatted to a local timestamp without
				// zone before being added.
				if(StringUtils.endsWith(columnDefs.getColumn(md.getName()).getAttr("other:internalcolumnname"),".dateTime",true)
					&&
					StringUtils.equalsIgnoreCase(columnDefs.getColumn(md.getName()).getAttr("other:internaldatatype"),"graph.dateTimeTimeZone|Edm.String"))
				{
					value = DateTimeValue.parse(value).format("yyyy-MM-dd'T'HH:mm:ss");
				}
				addPostValue(columnDefs.getColumn(md.getName()), value, paging, method, gridCols);
			}
		}

		// Once every matching column is collected, the assembled body text is stored as the "link"
		// parameter.
		value = buildPostBody(postDataText(columnDefs, query), odataTypeOf(paging), "  ", method);
		params.set("link", value);
	}

	@Override
	protected void processRecord(ResultRow r, boolean odata, Hashtable<String, String> headers, String format, int index, boolean partial, Hashtable<String, String> links, List<String> turnuri)throws ServiceException
	{
		String id = r.getString("id");
		if(StringUtils.startsWith(id, "https://", true))
		{
			String newId = id.substring(id.lastIndexOf("/")+1);
			if(!StringUtils.isBlank(newId))
			{
				fields.set("id", newId);
			}
		}
		super.processRecord(r,odata,headers,format,index,partial,links,turnuri);
	}
}
