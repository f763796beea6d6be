/*
 * Turns a SQL-style query on one entity into GET requests against GraphConstants.BASE_URL.
 * executeQuery reads the criteria and connection properties, then picks the URL, paging mode and
 * supported options for the entity. It then hands off to super.executeRequest. Some error messages
 * are rethrown as built errors, and some access denials are dropped. processRow then cleans each
 * row and, for file listings and contact folders, queues child-folder URLs on the request's page
 * provider. Folder depths and already-requested URLs are kept in the context store across pages,
 * so executeQuery must run before processRow.
 */
package TalteTor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class Office365Query extends ODataQueryBase implements RequestFilter
{
	/**
	 * Matched case-insensitively against entityName; a match turns supportsSkip off and prevents
	 * client-side paging.
	 */
	private static final String[] NO_SKIP_ENTITIES = {"files", "users", "groups", "tasks", "groupmembers", "eventattachments", "messageattachments"};

	/**
	 * Taken from the request's "query" attribute in executeQuery; processRow and queueNextPage
	 * read its criteria, so they depend on executeQuery having run.
	 */
	protected QueryContext query = null;

	/**
	 * Can be rewritten from "files" to "drive/root/children" once a user, group or folder path is
	 * built, which is why isFileListing accepts both names.
	 */
	protected String entityName = null;

	private static final String[] KEY_COLUMNS = {"GroupId", "UserId", "ParentFolderId", "Id"};

	/**
	 * From the DirectoryRetrievalDepth property, 5 by default; -1 lets queueNextPage descend
	 * without limit.
	 */
	private int retrievalDepth;

	/**
	 * URLs already requested, kept in the context store under "AlreadySearchedValues" so that a
	 * ContactFolders URL queued twice runs only once.
	 */
	private HashSet<String> alreadySearched = null;

	/**
	 * Maps a folder item id to the depth of its children listing, saved under "depthById" so the
	 * depth survives between queued pages.
	 */
	private HashMap<String, Integer> depthById = new HashMap<>();

	/**
	 * Depth of the folder being listed now: 0 for the first listing, and restored from depthById
	 * when a next link is followed.
	 */
	private int currentDepth = 0;

	private boolean noSkipEntity;

	/**
	 * Internal names of the columns flagged other:iscollection; processRow reformats their values
	 * in each row.
	 */
	private String[] collectionColumns;

	/**
	 * True when the statement's limit fits in one page, which turns off client-side paging.
	 */
	protected boolean topLimited = false;

	/**
	 * When true, file rows do not queue their subfolders; it is set for a path-addressed file
	 * listing and for ContactFolders.
	 */
	protected boolean pageWalk = false;

	/**
	 * Returned by getChildUrl; it is set only for message and event attachments and stays null
	 * otherwise.
	 */
	private String attachmentsUrl = null;

	/**
	 * Cleared through applyOption when the URL builder lacks a "$count" parameter;
	 * applyQueryOptions then leaves out $count=true.
	 */
	private boolean includeCount = true;


	@Override
	public void executeQuery(ServiceRequest request) throws ServiceException
	{
		super.initRequest(request);

		ODataUrlBuilder urlBuilder = new ODataUrlBuilder(request, "GET");
		setDateFormat("yyyy-MM-dd'T'HH:mm:ss.fffffffZ");
		odataVersion = "4.0";

		resultFormat = ResultFormat.AS_STRING;
		// Default page size; files raise it to 5000 and calendarview lowers it to 10, and the
		// value also decides topLimited further down.
		pageSize = 999;

		GraphConstants.applyDefaults(settings, properties);

		query = (QueryContext)request.getAttribute("query");
		EntityInfo entityInfo = query.getEntity();
		entityName = entityInfo.getName();
		noSkipEntity = StringUtils.contains(NO_SKIP_ENTITIES, entityName, true);
		queryOptions = new QueryOptions();
		supportsTop = true;
		retrievalDepth = properties.getInt("DirectoryRetrievalDepth", 5);
		supportsSkip = !noSkipEntity;

		TableRef tableRef = query.getEntity().getTableRef();
		// pagingInfo supplies the default version used when the table reference has none.
		PagingInfo pagingInfo = ConnectionUtil.resolve(properties, tableRef.getSchema(), tableRef.getVersion(), tableRef.getName(), true, false);
		ConnectionUtil.getColumns(request, query.getEntity().getTableRef().getSchema(), StringUtils.isNullOrEmpty(query.getEntity().getTableRef().getVersion()) ? pagingInfo.getDefaultVersion() : query.getEntity().getTableRef().getVersion(), entityName);
		baseQuery = (QueryContext)request.getAttribute("query");

		// Local options, separate from the queryOptions field: they carry the criteria used for
		// key lookup and, for CalendarView, the custom URL parameters.
		QueryOptions options = new QueryOptions();
		options.setFilter(query.getStatement().getCriteria());

		if (entityName.equalsIgnoreCase("files"))
		{
			// custom json paths for file results
			settings.set("setcustompaths#", "/json/value/");
			settings.set("setcustompaths#", "/json");

			pageSize = 5000;
		}
		else if (entityName.equalsIgnoreCase("calendarview"))
			pageSize = 10;

		settings.set("header:name", "ConsistencyLevel");
		settings.set("header:value", "eventual");

		String parentFolderId = ConnectionUtil.findValue(query.getStatement().getCriteria(), "ParentFolderId");
		String userId = ODataHelper.getUserId("SELECT", query, properties);
		String groupId = ODataHelper.getGroupId("SELECT", query, properties);
		String planId = ConnectionUtil.findValue(query.getStatement().getCriteria(), "PlanId");
		String calendarId = ConnectionUtil.findValue(query.getStatement().getCriteria(), "CalendarId");
		String fullParentPath = ConnectionUtil.findValue(query.getStatement().getCriteria(), "parentReference_path");
		fullParentPath = fullParentPath != null ? StringUtils.cleanPath(fullParentPath) : fullParentPath;
		// With service principal auth there is no "me" fallback, so branches that lack a user id
		// throw "UserId is required".
		boolean appOnly = ODataHelper.isServicePrincipalAuth(properties);

		// all-users and all-groups defaults

		boolean allUsers = StringUtils.equalsIgnoreCase("AllUsers", properties.getProperty("DefaultUser"));

		if (allUsers)
			urlBuilder.disallowAllUsers();

		boolean allGroups = StringUtils.equalsIgnoreCase("AllGroups", properties.getProperty("DefaultGroups"));

		if (allGroups)
			urlBuilder.disallowAllGroups();

		// determine collection columns

		StringBuilder builder = new StringBuilder();
		for (MethodInfo column : ConnectionUtil.getColumns(request, entityInfo.getTableRef().getSchema(), entityInfo.getTableRef().getVersion(), entityName))
		{
			if (StringUtils.toBoolean(column.getProperty("other:iscollection"), false))
				builder.append((builder.length() > 0 ? "," : "") + column.getProperty("other:internalcolumnname"));
		}
		collectionColumns = StringUtils.split(builder.toString(), ",");

		if (StringUtils.equalsIgnoreCase(entityName, "messages"))
		{
			String messageType = properties.getProperty("MessageContentType");
			// Only "text" or "html" add a Prefer header; any other value or no value leaves the
			// body format to the service.
			if ((messageType != null) && StringUtils.equalsIgnoreCase("text", messageType))
			{
				settings.set("header:name", "Prefer");
				settings.set("header:value", "outlook.body-content-type=\"text\"");
			}
			else if ((messageType != null) && StringUtils.equalsIgnoreCase("html", messageType))
			{
				settings.set("header:name", "Prefer");
				settings.set("header:value", "outlook.body-content-type=\"html\"");
			}

		}

		if (StringUtils.equalsIgnoreCase(entityName, "messages") ||
			StringUtils.equalsIgnoreCase(entityName, "events") ||
			StringUtils.equalsIgnoreCase(entityName, "conversations") ||
			StringUtils.equalsIgnoreCase(entityName, "groupmembers") ||
			StringUtils.equalsIgnoreCase(entityName, "files") ||
			StringUtils.equalsIgnoreCase(entityName, "eventoccurrences"))
		{
			// build path
			String path = "";
			// Path precedence is group, then user (unless it is "me"), then "me" for delegated
			// auth; a folder id adds /mailfolders. For example userId "u1" with entity messages
			// gives BASE_URL + "users/u1/messages".
			if (!StringUtils.isNullOrEmpty(userId) || !StringUtils.isNullOrEmpty(parentFolderId) || !StringUtils.isNullOrEmpty(groupId))
			{
				pagingMode = "entityhref";

				if (!StringUtils.isNullOrEmpty(groupId))
					path += "groups/" + groupId;
				else if (!StringUtils.isNullOrEmpty(userId) && !"me".equals(userId))
					path += "users/" + userId;
				else if (!appOnly)
					path += "me";

				if (!StringUtils.isNullOrEmpty(parentFolderId))
					path += "/mailfolders/" + parentFolderId;

				// The rename also makes later checks use the new name: the "/" keeps it out of the
				// URL-builder branch, while isFileListing still matches it.
				if (StringUtils.equalsIgnoreCase(entityName, "files")) entityName = "drive/root/children";

				url = StringUtils.equalsIgnoreCase(entityName, "GroupMembers") ? GraphConstants.BASE_URL + path + "/members" : GraphConstants.BASE_URL + path + "/" + entityName.toLowerCase();

				baseUrl = url;
			}
			else if (StringUtils.equalsIgnoreCase(entityName, "conversations"))
				throw ColumnException.create(393218, "Column {0} is required", new Object[]{"GroupId"});

			if (StringUtils.equalsIgnoreCase(entityName, "eventoccurrences"))
			{
				String eventId = ConnectionUtil.findValue(query.getStatement().getCriteria(), "events_id");
				String start = findFilterValue(query.getStatement().getCriteria(), "start_datetime");
				String end = findFilterValue(query.getStatement().getCriteria(), "end_datetime");

				// When neither bound is given, the range defaults to the last day, from now minus
				// one day to now. If only one bound is given, the other stays empty and the check
				// below throws.
				if (StringUtils.isNullOrEmpty(start) && StringUtils.isNullOrEmpty(end))
				{
					// default range when no dates are given
					DateTimeValue tc = DateTimeValue.now();
					end = tc.toString();
					tc.addDays(-1);
					start = tc.toString();
				}

				// verify input
				if (StringUtils.isNullOrEmpty(eventId) || StringUtils.isNullOrEmpty(start) || StringUtils.isNullOrEmpty(end))
					throw ColumnException.create(393218, "Columns {0} are required", new Object[]{"Events_Id, Start_DateTime and End_DateTime"});

				// change uri
				MethodInfo method = ConnectionUtil.getTable(request, "EventOccurrences", true);
				// The table's href template holds a {user} placeholder that takes the built path,
				// or "me" for delegated auth.
				url = method.getProperty("other:TableHref");
				if (!StringUtils.isNullOrEmpty(path))
					url = url.replace("{user}", path);
				else if (!appOnly)
					url = url.replace("{user}", "me");
				else
					throw ColumnException.create(393218, "Column {0} is required", new Object[]{"UserId"});
			}
		}

		String id = options.getKeyValue(entityName);

		// Generic case: entities not in SPECIAL_ENTITIES and not already a path with "/" get their
		// URL from the URL builder.
		if (!StringUtils.listContains(EntityLists.SPECIAL_ENTITIES, entityName) && !StringUtils.contains(entityName, "/", false))
		{
			String nextLink = activeRequest.getString("rows@next");
			urlBuilder.setTable(entityName);
			urlBuilder.setUseAppUrl(appOnly);
			// An absolute next link from the previous page is used as it is, so the URL is not
			// rebuilt and the dedupe check is skipped.
			if (!StringUtils.isNullOrEmpty(nextLink) && StringUtils.startsWith(nextLink, "http", true))
			{
				url = nextLink;
				baseUrl = nextLink;
				resultKind = "EntitySet";
			}
			else
			{
				urlBuilder.fillFromRecord(properties);
				urlBuilder.fillFromRequest(query);

				// For place entities the last character of the entity name is dropped and the rest
				// is camel-cased after "microsoft.graph.", so a name such as "Rooms" yields a type
				// built from "Room".
				if (StringUtils.listContains(EntityLists.PLACE_ENTITIES, entityName))
				{
					urlBuilder.setTable("Places");
					urlBuilder.setUrlParam("PlaceObjectType", "microsoft.graph." + StringUtils.toCamelCase(entityName.substring(0, entityName.length() - 1)));
				}
				else if (StringUtils.equalsIgnoreCase("Places", entityName))
				{
					urlBuilder.setTable(entityName);
					String type = ConnectionUtil.findValue(query.getStatement().getCriteria(), "PlaceObjectType");
					if (!StringUtils.startsWith(type, "microsoft.graph."))
						urlBuilder.setUrlParam("PlaceObjectType", StringUtils.toCamelCase("microsoft.graph." + type));
					else
						urlBuilder.setUrlParam("PlaceObjectType", StringUtils.toCamelCase(type));
				}

				url = baseUrl = urlBuilder.buildUrl();
				pagingMode = "entityhref";

				// The set is read from the request's store but saved to the active request's
				// store.
				alreadySearched = (HashSet<String>)ContextStore.getState(ContextStore.getStateStore(request), "AlreadySearchedValues");
				if (alreadySearched == null)
					alreadySearched = new HashSet<>();

				// Only ContactFolders is deduplicated: other entities always go on, while a
				// ContactFolders URL seen before ends executeQuery with no request, so folders
				// queued twice are not fetched again.
				if (!alreadySearched.contains(url) || !StringUtils.equalsIgnoreCase("ContactFolders", entityName))
				{
					alreadySearched.add(url);
					ContextStore.setState(ContextStore.getStateStore(activeRequest), "AlreadySearchedValues", alreadySearched);
				}
				else
					return;
			}

			if (urlBuilder.isEntitySet())
				resultKind = "EntitySet";
			else
				resultKind = "Singleton";

			// Each system parameter the builder lacks turns off the matching support flag;
			// hasParam gives a boolean, which becomes "true" or "false" for applyOption.
			for (String param : ODataUrlBuilder.SYSTEM_PARAMS)
				applyOption(param, "" + urlBuilder.hasParam(param));

			// A single event is fetched with everything expanded and without top, skip or paging.
			if (StringUtils.equalsIgnoreCase(resultKind, "Singleton") && StringUtils.equalsIgnoreCase(entityName, "events"))
			{
				queryOptions.enable("ExpandAll");
				supportsSkip = false;
				supportsTop = false;
				pagingEnabled = false;
			}
		}
		else if (StringUtils.equalsIgnoreCase(entityName, "plans") && !StringUtils.isNullOrEmpty(groupId))
		{
			MethodInfo method = ConnectionUtil.getTable(request, "Plans", true);
			// The Plans href template has an {id} placeholder that takes the escaped group id.
			url = baseUrl = method.getProperty("other:TableHref").replace("{id}", StringUtils.escapeValue(groupId));
			pagingMode = "search";
		}
		else if (StringUtils.equalsIgnoreCase(entityName, "tasks"))
		{
			// With an id a single task is read without paging; otherwise the plan id comes first,
			// then the user, then "me".
			if (!StringUtils.isNullOrEmpty(id))
			{
				pagingMode = "id";
				url = baseUrl = GraphConstants.BASE_URL + "planner/tasks('" + StringUtils.escapeValue(id) + "')";
				pagingEnabled = false;
			}
			else
			{
				pagingMode = "search";

				if (!StringUtils.isNullOrEmpty(planId))
				{
					url = baseUrl = GraphConstants.BASE_URL + "planner/plans/" + StringUtils.escapeValue(planId) + "/tasks";
				}
				else if (!StringUtils.isNullOrEmpty(userId))
				{
					url = baseUrl = GraphConstants.BASE_URL + "users/" + StringUtils.escapeValue(userId) + "/planner/tasks";
				}
				else if (!appOnly)
				{
					url = baseUrl = GraphConstants.BASE_URL + "me/planner/tasks";
				}
				else
					throw ColumnException.create(393218, "Column {0} is required", new Object[]{"UserId"});
			}


		}
		else if (StringUtils.equalsIgnoreCase(entityName, "CalendarView"))
		{

			// The criteria are sent as custom URL parameters instead of $filter, which is why
			// supportsFilter is turned off below.
			options.buildFilter();
			String filter = options.getFilter();
			options.setCustomParams(filter);

			String calendarUri = "";
			if (!StringUtils.isNullOrEmpty(userId))
			{
				if (!StringUtils.isNullOrEmpty(calendarId))
					calendarUri = GraphConstants.BASE_URL + "users/" + StringUtils.escapeValue(userId) + "/calendars/" + StringUtils.escapeValue(calendarId) + "/calendarView";
				else
					calendarUri = GraphConstants.BASE_URL + "users/" + StringUtils.escapeValue(userId) + "/calendar/calendarView";
			}
			else if (!appOnly)
			{
				if (!StringUtils.isNullOrEmpty(calendarId))
					calendarUri = GraphConstants.BASE_URL + "me/calendars/" + StringUtils.escapeValue(calendarId) + "/calendarView";
				else
					calendarUri = GraphConstants.BASE_URL + "me/calendar/calendarView";
			}
			else
				throw ColumnException.create(393218, "Column {0} is required", new Object[]{"UserId"});

			url = baseUrl = calendarUri;

			pagingMode = "entityhref";
			supportsFilter = false;

		}
		else if (StringUtils.equalsIgnoreCase(entityName, "messageattachments"))
		{
			// get message parent item
			String parentId = ConnectionUtil.findValue(query.getStatement().getCriteria(), "messageId");
			// With a message id, that message's attachments come back as one Singleton response
			// whose rows are in /json/value. Without one, rows are pushed from the "attachments"
			// navigation of the user's messages.
			if (!StringUtils.isNullOrEmpty(parentId))
			{
				if (!StringUtils.isNullOrEmpty(userId))
					attachmentsUrl = GraphConstants.BASE_URL + "users/" + userId + "/messages/" + parentId + "/attachments";
				else if (!appOnly)
					attachmentsUrl = GraphConstants.BASE_URL + "me/messages/" + parentId + "/attachments";
				else
					throw ColumnException.create(393218, "Column {0} is required", new Object[]{"UserId"});

				resultKind = "Singleton";

				settings.set("subrepeatXPaths", "/json/value");
				settings.set("pushOnNavigation", "value");
				collectionPath = "value";
			}
			else
			{
				if (!StringUtils.isNullOrEmpty(userId))
					attachmentsUrl = GraphConstants.BASE_URL + "users/" + StringUtils.escapeValue(userId) + "/messages/" + "attachments";
				else if (!appOnly)
					attachmentsUrl = GraphConstants.BASE_URL + "me/messages/" + "attachments";
				else
					throw ColumnException.create(393218, "Column {0} is required", new Object[]{"UserId"});

				settings.set("pushOnNavigation", "attachments");
				collectionPath = "attachments";
			}

			supportsFilter = true;

			// Maps attachment fields onto the Attachments_* columns.
			settings.set("parentid:id", "Attachments_id");
			settings.set("parentid:contentType", "Attachments_contentType");
			settings.set("parentid:isInline", "Attachments_isInline");
			settings.set("parentid:lastModifiedDateTime", "Attachments_lastModifiedDateTime");
			settings.set("parentid:name", "Attachments_name");
			settings.set("parentid:size", "Attachments_size");

		}
		else if (StringUtils.equalsIgnoreCase(entityName, "eventattachments"))
		{
			// get event parent item
			String parentId = ConnectionUtil.findValue(query.getStatement().getCriteria(), "eventId");
			// Same pattern as message attachments: an event id gives that event's attachment list,
			// otherwise the user's events are expanded through "attachments".
			if (!StringUtils.isNullOrEmpty(parentId))
			{
				if (!StringUtils.isNullOrEmpty(userId))
					attachmentsUrl = GraphConstants.BASE_URL + "users/" + userId + "/events/" + parentId + "/attachments";
				else if (!appOnly)
					attachmentsUrl = GraphConstants.BASE_URL + "me/events/" + parentId + "/attachments";
				else
					throw ColumnException.create(393218, "Column {0} is required", new Object[]{"UserId"});

				resultKind = "Singleton";

				settings.set("subrepeatXPaths", "/json/value");
				settings.set("pushOnNavigation", "value");
				collectionPath = "value";
			}
			else
			{
				if (!StringUtils.isNullOrEmpty(userId))
					attachmentsUrl = GraphConstants.BASE_URL + "users/" + StringUtils.escapeValue(userId) + "/events/" + "attachments";
				else if (!appOnly)
					attachmentsUrl = GraphConstants.BASE_URL + "me/events/" + "attachments";
				else
					throw ColumnException.create(393218, "Column {0} is required", new Object[]{"UserId"});

				settings.set("pushOnNavigation", "attachments");
				collectionPath = "attachments";
			}

			supportsFilter = true;

			settings.set("parentid:id", "Attachments_id");
			settings.set("parentid:contentType", "Attachments_contentType");
			settings.set("parentid:isInline", "Attachments_isInline");
			settings.set("parentid:lastModifiedDateTime", "Attachments_lastModifiedDateTime");
			settings.set("parentid:name", "Attachments_name");
			settings.set("parentid:size", "Attachments_size");


		}
		else if (!StringUtils.isNullOrEmpty(id))
		{
			// get a single record
			queryOptions.enable("ExpandAll");

			pagingMode = "entityhref";
			pagingEnabled = false;
			supportsSkip = false;
			supportsTop = false;

			if (StringUtils.isNullOrEmpty(url))
			{
				url = GraphConstants.BASE_URL;

				if (!StringUtils.equalsIgnoreCase(entityName, "users") && !StringUtils.equalsIgnoreCase(entityName, "groups"))
				{
					if (!appOnly)
						url += "me/";
				}

				url += entityName.toLowerCase();
			}

			if (StringUtils.equalsIgnoreCase(entityName, "eventoccurrences"))
			{
				// Event occurrences put the id into the {id} template and add the built filter as
				// the query string instead of a path segment.
				url = StringUtils.replaceText(url, "{id}", id);
				options.buildFilter();
				String filter = options.getFilter();
				url += '?' + filter;
			}
			else
				url += '/' + id;

			if (!appOnly)
			{
				// Delegated file lookups go through the signed-in user's drive items.
				if (StringUtils.equalsIgnoreCase(entityName, "files"))
					url = GraphConstants.BASE_URL + "me/drive/items/" + id;
			}

			baseUrl = url;

			resultKind = "Singleton";

			// Occurrences come back as a set; the top of 25 is appended as "%24top", which
			// normalizeUrl turns back into "$top".
			if (StringUtils.equalsIgnoreCase(entityName, "eventoccurrences"))
			{

				pagingMode = "direct";
				resultKind = "EntitySet";
				supportsTop = false;
				url += "%24top=" + 25;
			}

		}

		// Users and messages always request $expand; a user fetched by id still pages by entity
		// href.
		if (StringUtils.equalsIgnoreCase(entityName, "users") || StringUtils.equalsIgnoreCase(entityName, "messages"))
		{
			// always supply $expand
			queryOptions.enable("ExpandAll");

			if (StringUtils.equalsIgnoreCase(entityName, "users"))
			{
				if (!StringUtils.isNullOrEmpty(id))
					pagingMode = "entityhref";
			}
		}

		queryOptions.setKeyColumns(KEY_COLUMNS);
		queryOptions.setUseKeyColumns(true);

		// In the code shown, only the CalendarView branch sets custom params.
		if (!StringUtils.isNullOrEmpty(options.getCustomParams()))
			settings.set("customurlparams", options.getCustomParams());

		if (isFileListing())
		{
			// The id is the third segment after "drives/": for ".../drives/d1/items/i9/children"
			// the remainder "d1/items/i9/children" splits to "i9". A skiptoken link keeps the
			// depth entry for later pages, and any other link consumes it.
			if (!StringUtils.isNullOrEmpty(activeRequest.getString("rows@next")) && StringUtils.split(request.getString("rows@next"), GraphConstants.BASE_URL + "drives/").length > 1)
			{
				String nextDriveId = StringUtils.split(StringUtils.split(request.getString("rows@next"), GraphConstants.BASE_URL + "drives/")[1], "/")[2];
				depthById = (HashMap<String, Integer>)ContextStore.getState(ContextStore.getStateStore(request), "depthById");
				if (depthById == null)
					depthById = new HashMap<>();
				if (depthById.size() != 0 && depthById.containsKey(nextDriveId))
				{
					if (StringUtils.contains(request.getString("rows@next"), "skiptoken", true))
						currentDepth = depthById.get(nextDriveId);
					else
						currentDepth = depthById.remove(nextDriveId);
				}
			}
			else if (!StringUtils.isNullOrEmpty(fullParentPath) && StringUtils.isNullOrEmpty(activeRequest.getString("rows@next")) && !appOnly)
			{
				pageWalk = true;
				url = baseUrl = GraphConstants.BASE_URL + "me" + fullParentPath + ":/children";
			}
		}

		// For example LIMIT 100 with pageSize 999 sets topLimited, which turns off client-side
		// paging.
		if ((query.getStatement().getLimit() > 0) && (query.getStatement().getLimit() <= pageSize) && (pageSize > 0))
			topLimited = true;

		// Listed messages and 404 statuses are rethrown as built errors carrying the message. Plan
		// or task permission errors, and denials for a specific user, are dropped so the query
		// keeps the rows it already has. Any other error is rethrown unchanged.
		try
		{
			super.executeRequest(request);
		}
		catch (RequestException ex)
		{

			String msg = StringUtils.messageOf(ex);
			boolean userDenied = StringUtils.startsWith(msg, "[ErrorAccessDenied] Access is denied. Check credentials and try again., User ");
			if (msg.contains("Resource could not be discovered.") ||
					msg.contains("User's mysite not found") ||
					(msg.contains("App Only access is not allowed for target resource") && appOnly) || 
					msg.contains("REST API is not yet supported for this mailbox") ||
					msg.contains("Parent folder specified does not contain a Task with given Id.") ||
					msg.contains("Id is malformed.") ||
					msg.contains("Value cannot be null. (Parameter 'source').") ||
					(msg.contains("Access is denied. Check credentials and try again.") && StringUtils.equalsIgnoreCase("CalendarGroups", tableRef.getName())) ||
					msg.contains("Id must be non-empty.") ||
					msg.contains("UnknownError") ||
					msg.contains("ErrorItemNotFound") ||
					(msg.contains("Access is denied. Check credentials and try again") && !userDenied) ||
					msg.contains("ErrorFolderNotFound") ||
					msg.contains("MailboxNotEnabledForRESTAPI") ||
					"404".equals(ErrorFactory.getStatusCode(ex)))
				throw ErrorFactory.create(new ErrorDetails.ErrorDetailsBuilder().message(msg).build());
			else if (!(((StringUtils.equalsIgnoreCase(entityName, "plans") || StringUtils.equalsIgnoreCase(entityName, "tasks")) && msg.contains("You do not have the required permissions to access this item.")) ||
					userDenied)) // skip objects to which access is denied
				throw ex;
		}
	}

	/**
	 * Searches only down AND branches, left before right, so anything under an OR yields null.
	 * EQUAL matches any column; Start_DateTime also accepts > and >=, and End_DateTime accepts <
	 * and <=, with the operator mirrored when the literal is on the left. For example
	 * "Start_DateTime >= X" and "X <= Start_DateTime" both return X.
	 */
	public static String findFilterValue(FilterNode node, String colname)
	{
		String value = null;

		if (node == null) return value;

		if (node instanceof LogicalCondition)
		{
			LogicalCondition andNode = (LogicalCondition)node;
			if (andNode.getOperator() == LogicalOperator.And)
			{
				value = findFilterValue(andNode.getLeft(), colname);
				if (value == null)
					value = findFilterValue(andNode.getRight(), colname);
			}
		}
		else if (node instanceof ComparisonNode)
		{
			// column compared with a literal on either side
			ComparisonNode comparisonNode = (ComparisonNode)node;
			if (((comparisonNode.getOperator() == ComparisonOperator.EQUAL) ||
					((comparisonNode.getOperator() == ComparisonOperator.BIGGER || comparisonNode.getOperator() == ComparisonOperator.BIGGER_EQUAL) && StringUtils.equalsIgnoreCase("Start_DateTime", colname)) ||
					((comparisonNode.getOperator() == ComparisonOperator.SMALLER || comparisonNode.getOperator() == ComparisonOperator.SMALLER_EQUAL) && StringUtils.equalsIgnoreCase("End_DateTime", colname))) &&
					comparisonNode.getLeft() instanceof ColumnRef && StringUtils.equalsIgnoreCase(((ColumnRef)comparisonNode.getLeft()).getName(), colname) &&
					comparisonNode.getRight() instanceof LiteralValue)
			{
				value = ((LiteralValue)comparisonNode.getRight()).getValue().asString(null);
			}
			else if ((comparisonNode.getOperator() == ComparisonOperator.EQUAL ||
					((comparisonNode.getOperator() == ComparisonOperator.SMALLER || comparisonNode.getOperator() == ComparisonOperator.SMALLER_EQUAL) && StringUtils.equalsIgnoreCase("Start_DateTime", colname)) ||
					((comparisonNode.getOperator() == ComparisonOperator.BIGGER || comparisonNode.getOperator() == ComparisonOperator.BIGGER_EQUAL) && StringUtils.equalsIgnoreCase("End_DateTime", colname))) && comparisonNode.getRight() instanceof ColumnRef &&
					StringUtils.equalsIgnoreCase(((ColumnRef)comparisonNode.getRight()).getName(), colname) && comparisonNode.getLeft() instanceof LiteralValue)
			{
				value = ((LiteralValue)comparisonNode.getLeft()).getValue().asString(null);
			}
		}
		return value;
	}

	@Override
	public void processRow(RequestTarget target) throws RequestException
	{
		// normalize collection column values
		for (String colName : collectionColumns)
		{
			if (!StringUtils.isNullOrEmpty(target.getString(colName)))
				target.set(colName, StringUtils.formatCollection(target.getString(colName), false));
		}

		if (isFileListing())
		{

			// queue up sub folders
			if (!pageWalk && !StringUtils.isNullOrEmpty(target.getString("folder_childCount")) && StringUtils.toInt(target.getString("folder_childCount"), 0) > 0)
				queueNextPage(target);

			// Runs for every file row, so a parent with more pages keeps its depth.
			recordDepth(target);
		}
		else if (StringUtils.equalsIgnoreCase(entityName, "ContactFolders"))
		{
			pageWalk = true;

			// queue up next page if required
			try
			{
				FilterNode filterNode = ConnectionUtil.findFilter(query.getStatement().getCriteria(), "Id", new ComparisonOperator[]{ComparisonOperator.EQUAL, ComparisonOperator.NOT_EQUAL});
				String filterId = ConnectionUtil.findValue(query.getStatement().getCriteria(), "Id");
				// With an Id filter only the matching folder queues its children; an EQUAL filter
				// drops rows whose Id differs, and NOT_EQUAL drops the row that matches.
				if (filterNode != null && filterNode instanceof ComparisonNode && !StringUtils.isNullOrEmpty(filterId))
				{
					// only need one row -- they gave a filter by Id
					if (((ComparisonNode)filterNode).getOperator() == ComparisonOperator.EQUAL && !StringUtils.equalsExact(target.getString("Id"), filterId))
						return;

					// don't queue up a contact when they gave != filter
					if (((ComparisonNode)filterNode).getOperator() == ComparisonOperator.NOT_EQUAL && StringUtils.equalsExact(target.getString("Id"), filterId))
						return;
				}

				// When an Id value is found, any row whose "id" differs is dropped here as well.
				if (!StringUtils.isNullOrEmpty(filterId) && (!StringUtils.equalsExact(target.getString("id"), filterId)))
					return;

			}
			catch (Exception ex)
			{
			} // continue on

			queueNextPage(target);
		}
		else if (StringUtils.equalsIgnoreCase(entityName, "messages"))
			target.set("IsEventMessage", StringUtils.isNullOrEmpty(target.getString("@odata.type")) ? "false" : "true");
		else if (StringUtils.equalsIgnoreCase(entityName, "BookingAppointments"))
		{
			// Copies the end and start values into the dateTime columns.
			target.getValues().put("endDateTime_dateTime", target.getValues().get("end_datetime"));
			target.getValues().put("startDateTime_dateTime", target.getValues().get("start_datetime"));
		}

		super.processRow(target);
	}

	private void queueNextPage(RequestTarget target) throws RequestException
	{
		// Each queued child is recorded at one level below the current one: from depth 0 with the
		// default limit of 5 its children list at depth 1, and rows at depth 5 queue nothing. The
		// shared url field is overwritten with the child URL.
		if (isFileListing() && (currentDepth < retrievalDepth || retrievalDepth == -1))
		{
			// queue up this folder
			String markerId = target.getString("id");
			url = GraphConstants.BASE_URL + "drives/" + target.getString("parentReference_driveId") + "/items/" + markerId + "/children";
			depthById.put(markerId, currentDepth + 1);
			ContextStore.setState(ContextStore.getStateStore(activeRequest), "depthById", depthById);
			PageProvider pageProvider = (PageProvider)activeRequest.getAttribute("pageprovider");
			pageProvider.enqueue(url);
		}
		else if (StringUtils.equalsIgnoreCase(entityName, "ContactFolders"))
		{
			// queue up next page
			String myUserId = target.getString("userid");
			if (myUserId == null)
				myUserId = ODataHelper.getUserId("SELECT", query, properties);
			String folderId = target.getString("Id");

			PageProvider pageProvider = (PageProvider)activeRequest.getAttribute("pageprovider");

			ODataUrlBuilder builder = new ODataUrlBuilder(activeRequest);
			builder.setTable("ContactFolders");
			builder.setHttpMethod("GET");
			builder.setUrlParam("UserId", myUserId);
			builder.setUrlParam("ParentFolderId", folderId);
			pageProvider.enqueue(builder.buildUrl());
		}
	}

	/**
	 * A row carrying meta:nextpage saves the current depth under its parent id, so the next-page
	 * link for that parent resumes at the same depth in executeQuery.
	 */
	private void recordDepth(RequestTarget target) throws RequestException
	{
		if (!StringUtils.isNullOrEmpty(target.getString("meta:nextpage")) && !StringUtils.isNullOrEmpty(target.getString("parentReference_id")))
		{
			depthById.put(target.getString("parentReference_id"), currentDepth);
			ContextStore.setState(ContextStore.getStateStore(activeRequest), "depthById", depthById);
		}
	}

	private boolean isFileListing()
	{
		return StringUtils.equalsIgnoreCase(entityName, "files") || StringUtils.equalsIgnoreCase(entityName, "drive/root/children");
	}

	@Override
	protected boolean useClientSidePaging()
	{
		// Client-side paging is used only for entities that allow skip and queries whose limit is
		// larger than one page, and even then only if UseClientSidePaging is true; it is off by
		// default.
		if (!noSkipEntity && !topLimited)
			return properties.getBoolean("UseClientSidePaging", false);
		return false;
	}

	@Override
	protected String appendColumns(String retval, List<MethodInfo> columns, boolean responseOnly, boolean restFieldsOnly) throws RequestException
	{
		// An empty select list or one containing '*' already covers every column and is returned
		// as it is.
		if (StringUtils.isNullOrEmpty(retval) || retval.indexOf('*') != -1)
			return retval;

		for (MethodInfo col : columns)
		{
			// add virtual columns if not found
			String name = ColumnNames.getColumnName(col);
			// Without responseOnly every missing column is added; with responseOnly only REST
			// fields are added, or only non-REST fields when restFieldsOnly is set; names starting
			// with "CData" never are. For example "Id,Subject" plus a missing Body column gives
			// "Id,Subject,Body".
			if (!StringUtils.contains(StringUtils.split(retval, true, ","), name) && (!responseOnly || (responseOnly && !restFieldsOnly && isRestField(col)) || (restFieldsOnly && !isRestField(col))) && !StringUtils.startsWith(name, "CData", true))
				retval += "," + name;
		}
		return retval;
	}

	@Override
	protected void collectKeyValues(MethodInfo[] columns, String property, FilterNode criteria, Hashtable<String, String> keyValues) throws RequestException
	{
		for (MethodInfo column : columns)
		{
			// Only columns whose flag property is true are looked up; a required column with no
			// value gets "" so its key is still present.
			if (!StringUtils.isNullOrEmpty(column.getProperty(property)) && StringUtils.toBoolean(column.getProperty(property), false) && criteria != null)
			{
				String value = ConnectionUtil.findValue(criteria, column.getName());
				if (!StringUtils.isNullOrEmpty(value))
					keyValues.put(column.getName(), value);
				else if (column.isRequired())
					keyValues.put(column.getName(), "");
			}
		}
	}

	private void applyOption(String option, String value) throws RequestException
	{
		// Unknown options are ignored; an unparseable value turns support off, except $count,
		// which stays on.
		switch (option)
		{
			case "$top":
				supportsTop = StringUtils.toBoolean(value, false);
				break;
			case "$skip":
				supportsSkip = StringUtils.toBoolean(value, false);
				break;
			case "$filter":
				supportsFilter = StringUtils.toBoolean(value, false);
				break;
			case "$select":
				supportsSelect = StringUtils.toBoolean(value, false);
				break;
			case "$orderby":
				supportsOrderBy = StringUtils.toBoolean(value, false);
				break;
			case "$count":
				includeCount = StringUtils.toBoolean(value, true);
				break;
		}
	}

	private static String[] FILE_ENTITIES = {"Files", "drive/root/children"};

	@Override
	public void applyQueryOptions() throws RequestException
	{

		// File entities, matched case-insensitively against FILE_ENTITIES, and cleared
		// includeCount never get "$count=true&".
		if (!StringUtils.isOneOf(entityName, FILE_ENTITIES, true) && includeCount) // no $count for file entities
			settings.set("customqueryoptions", "$count=true&");
	}

	@Override
	public String normalizeUrl(String path)
	{
		// decode escaped dollar signs
		return path.replace("%24", "$");
	}

	@Override
	public String getChildUrl() throws RequestException
	{
		return attachmentsUrl;
	}
}
