/*
 * Builds the URL for a REST DELETE request from the query's table name and criteria, then hands
 * the request to the base class through finish. configure picks a path prefix: a group if groupid
 * is given, otherwise a user or "me" depending on whether service-principal auth is in use. Tasks
 * need an etag, group members are removed by reference, and tables outside the built-in
 * collections get their URL from EndpointRegistry through ODataUrlBuilder. A base error mentioning
 * an undiscoverable resource is rewrapped through ErrorFactory.
 */
package TalteTor;

public class DeleteRequestHandler extends AbstractBatchRequest
    implements RequestFilter
{

    public DeleteRequestHandler()
    {
        query = null;
        // Membership in this list keeps a table on the fixed prefix-plus-id URL built in
        // configure, instead of the registry lookup.
        collectionNames = (new String[] {
            "files", "tasks", "contacts", "conversations", "groupmembers", "eventattachments", "messageattachments", "users", "groups", "plans", 
            "calendarview", "EventOccurrences", "messages", "tasks"
        });
    }

    public void configure(RequestContext servicerequest)
        throws ServiceException
    {
        // Base initialization runs first, because params, connectionInfo and requestUrl used below
        // are inherited base fields.
        super.initialize(servicerequest);
        ODataUrlBuilder odataurlbuilder = new ODataUrlBuilder(servicerequest, "DELETE");
        dataFormat = "json";
        setDateFormat("yyyy-MM-dd'T'HH:mm:ss.fffffffZ");
        odataVersion = "4.0";
        GraphConstants.applyDefaults(params, connectionInfo);
        query = (QueryContext)servicerequest.getAttribute("query");
        // The name is lowercased here, so later case-insensitive checks such as "GroupMembers"
        // still match.
        String tableName = query.getStatement().getName().toLowerCase();
        String id = ConnectionUtil.findValue(query.getCriteria(), "id");
        String groupId = ConnectionUtil.findValue(query.getCriteria(), "groupid");
        String userId = ConnectionUtil.findValue(query.getCriteria(), "userid");
        // Unlike the other values, the etag is read from the statement's criteria rather than the
        // query's.
        String etag = ConnectionUtil.findValue(query.getStatement().getCriteria(), "etag");
        String prefix = "";
        // With service-principal auth there is no signed-in user, so "me" is never chosen as the
        // user path in that mode.
        boolean appOnly = ODataHelper.isServicePrincipalAuth(connectionInfo);
        // A group id takes precedence, giving a prefix such as "groups/g1/", and skips every
        // user-related check below.
        if(!StringUtils.isNullOrEmpty(groupId))
        {
            prefix = (new StringBuilder()).append("groups/").append(groupId).append("/").toString();
        } else
        {
            if(StringUtils.equalsIgnoreCase(tableName, "conversations"))
            {
                throw ColumnException.create(0x60002, "Column {0} is required", new Object[] {
                    "GroupId"
                });
            }
            // In app-only mode, contacts, events, files and messages cannot be addressed without
            // an explicit UserId.
            if(appOnly && (StringUtils.equalsIgnoreCase(tableName, "contacts") || StringUtils.equalsIgnoreCase(tableName, "events") || StringUtils.equalsIgnoreCase(tableName, "files") || StringUtils.equalsIgnoreCase(tableName, "messages")) && StringUtils.isNullOrEmpty(userId))
            {
                throw ColumnException.create(0x60002, "Column {0} is required", new Object[] {
                    "UserId"
                });
            }
            String userPath = "users/";
            // A userId of "u1" gives "users/u1", and an empty id or "me" in delegated mode gives
            // "me"; the prefix then gets a trailing slash.
            if(!StringUtils.isNullOrEmpty(userId) && !"me".equals(userId))
            {
                userPath = (new StringBuilder()).append(userPath).append(userId).toString();
            } else
            if(!appOnly)
                userPath = "me";
            prefix = (new StringBuilder()).append(userPath).append("/").toString();
            // Files map to "drive/items"; in delegated mode the prefix is forced to "me/" even
            // when a userId was given.
            if(StringUtils.equalsIgnoreCase(tableName, "files"))
            {
                prefix = appOnly ? prefix : "me/";
                tableName = "drive/items";
            } else
            if(StringUtils.equalsIgnoreCase(tableName, "users") || StringUtils.equalsIgnoreCase(tableName, "groups"))
                prefix = "";
        }
        // Etag use is off by default. Tasks require an etag, switch it on, and replace any group
        // or user prefix with "planner/".
        params.set("useetags", "false");
        if(StringUtils.equalsIgnoreCase(tableName, "tasks"))
        {
            if(StringUtils.isNullOrEmpty(etag))
            {
                throw ColumnException.create(0x60002, "The Etag must be specified to delete Tasks.", new Object[0]);
            } else
            {
                prefix = "planner/";
                params.set("etag", etag);
                params.set("useetags", "true");
            }
        }
        String url;
        // A member is removed by deleting its reference. For example, groupId g1 and memberId m1
        // give BASE_URL + "groups/g1/members/m1/$ref".
        if(StringUtils.equalsIgnoreCase(tableName, "GroupMembers"))
        {
            String memberId = ConnectionUtil.findValue(query.getCriteria(), "memberid");
            if(StringUtils.isNullOrEmpty(groupId) || StringUtils.isNullOrEmpty(memberId))
            {
                throw ColumnException.create(0x60002, "GroupId and MemberId are mandatory to perform this operation.", new Object[0]);
            } else
            {
                url = (new StringBuilder()).append(GraphConstants.BASE_URL).append(prefix).append("members/").append(memberId).append("/$ref").toString();
            }
        } else
        {
            // For example, with prefix "me/", table "messages" and id 42, this gives BASE_URL +
            // "me/messages/42".
            url = (new StringBuilder()).append(GraphConstants.BASE_URL).append(prefix).append(tableName.toLowerCase()).append('/').append(id).toString();
        }
        // Tables outside the built-in collections get their URL from the endpoint registry
        if(!StringUtils.contains(collectionNames, tableName) && !StringUtils.contains(tableName, "/", false))
        {
            odataurlbuilder.setTable(tableName);
            odataurlbuilder.setUseAppUrl(appOnly);
            String paramNames[] = EndpointRegistry.listParameters("DELETE", tableName).toArray(new String[0]);
            int i = paramNames.length;
            for(int j = 0; j < i; j++)
            {
                String paramName = paramNames[j];
                // The parameter the registry marks as the table's id takes the id value, and every
                // other parameter is looked up by name in the criteria.
                if(StringUtils.equalsIgnoreCase(paramName, EndpointRegistry.findIdParameter(tableName)))
                    odataurlbuilder.setUrlParam(paramName, id);
                else
                    odataurlbuilder.setUrlParam(paramName, ConnectionUtil.findValue(query.getCriteria(), paramName));
            }

            url = odataurlbuilder.buildUrl();
            // The registry URL is also passed in params as customUrl, besides replacing the fixed
            // URL.
            params.set("customUrl", url);
        }
        requestUrl = url;
        try
        {
            super.finish(servicerequest);
        }
        catch(ServiceException serviceexception)
        {
            String message = StringUtils.messageOf(serviceexception);
            if(message.contains("Resource could not be discovered."))
            {
                ErrorDetails.ErrorDetailsBuilder errordetailsbuilder = new ErrorDetails.ErrorDetailsBuilder();
                throw ErrorFactory.create(errordetailsbuilder.message(message).build());
            } else
            {
                throw serviceexception;
            }
        }
    }

    /**
     * Null until configure reads it from the request attribute "query".
     */
    protected QueryContext query;
    private String collectionNames[];
}
