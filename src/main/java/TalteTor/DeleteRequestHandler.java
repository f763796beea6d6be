package TalteTor;

public class DeleteRequestHandler extends AbstractBatchRequest
    implements RequestFilter
{

    public DeleteRequestHandler()
    {
        query = null;
        collectionNames = (new String[] {
            "files", "tasks", "contacts", "conversations", "groupmembers", "eventattachments", "messageattachments", "users", "groups", "plans", 
            "calendarview", "EventOccurrences", "messages", "tasks"
        });
    }

    public void configure(RequestContext servicerequest)
        throws ServiceException
    {
        super.initialize(servicerequest);
        ODataUrlBuilder odataurlbuilder = new ODataUrlBuilder(servicerequest, "DELETE");
        dataFormat = "json";
        setDateFormat("yyyy-MM-dd'T'HH:mm:ss.fffffffZ");
        odataVersion = "4.0";
        GraphConstants.applyDefaults(params, connectionInfo);
        query = (QueryContext)servicerequest.getAttribute("query");
        String s = query.getStatement().getName().toLowerCase();
        String s1 = ConnectionUtil.getFilterValue((FilterNode)query.getCriteria(), "id");
        String s2 = ConnectionUtil.getFilterValue((FilterNode)query.getCriteria(), "groupid");
        String s3 = ConnectionUtil.getFilterValue((FilterNode)query.getCriteria(), "userid");
        String s4 = ConnectionUtil.getFilterValue((FilterNode)query.getStatement().getCriteria(), "etag");
        String s5 = "";
        boolean flag = GraphConstants.isAppOnly(connectionInfo);
        if(!OAuthUtils.isNullOrEmpty(s2))
        {
            s5 = (new StringBuilder()).append("groups/").append(s2).append("/").toString();
        } else
        {
            if(OAuthUtils.equalsIgnoreCase(s, "conversations"))
            {
                throw ColumnException.create(0x60002, "Column {0} is required", new Object[] {
                    "GroupId"
                });
            }
            if(flag && (OAuthUtils.equalsIgnoreCase(s, "contacts") || OAuthUtils.equalsIgnoreCase(s, "events") || OAuthUtils.equalsIgnoreCase(s, "files") || OAuthUtils.equalsIgnoreCase(s, "messages")) && OAuthUtils.isNullOrEmpty(s3))
            {
                throw ColumnException.create(0x60002, "Column {0} is required", new Object[] {
                    "UserId"
                });
            }
            String s6 = "users/";
            if(!OAuthUtils.isNullOrEmpty(s3) && !"me".equals(s3))
            {
                s6 = (new StringBuilder()).append(s6).append(s3).toString();
            } else
            if(!flag)
                s6 = "me";
            s5 = (new StringBuilder()).append(s6).append("/").toString();
            if(OAuthUtils.equalsIgnoreCase(s, "files"))
            {
                s5 = flag ? s5 : "me/";
                s = "drive/items";
            } else
            if(OAuthUtils.equalsIgnoreCase(s, "users") || OAuthUtils.equalsIgnoreCase(s, "groups"))
                s5 = "";
        }
        params.set("useetags", "false");
        if(OAuthUtils.equalsIgnoreCase(s, "tasks"))
        {
            if(OAuthUtils.isNullOrEmpty(s4))
            {
                throw ColumnException.create(0x60002, "The Etag must be specified to delete Tasks.", new Object[0]);
            } else
            {
                s5 = "planner/";
                params.set("etag", s4);
                params.set("useetags", "true");
            }
        }
        String s7;
        if(OAuthUtils.equalsIgnoreCase(s, "GroupMembers"))
        {
            String s9 = ConnectionUtil.getFilterValue((FilterNode)query.getCriteria(), "memberid");
            if(OAuthUtils.isNullOrEmpty(s2) || OAuthUtils.isNullOrEmpty(s9))
            {
                throw ColumnException.create(0x60002, "GroupId and MemberId are mandatory to perform this operation.", new Object[0]);
            } else
            {
                s7 = (new StringBuilder()).append(GraphConstants.BASE_URL).append(s5).append("members/").append(s9).append("/$ref").toString();
            }
        } else
        {
            s7 = (new StringBuilder()).append(GraphConstants.BASE_URL).append(s5).append(s.toLowerCase()).append('/').append(s1).toString();
        }
        // Tables outside the built-in collections get their URL from the endpoint registry
        if(!OAuthUtils.arrayContains(collectionNames, s) && !OAuthUtils.contains(s, "/", false))
        {
            odataurlbuilder.setTable(s);
            odataurlbuilder.setIncludeAll(flag);
            String as[] = (String[])EndpointRegistry.listParameters("DELETE", s).toArray(new String[0]);
            int i = as.length;
            for(int j = 0; j < i; j++)
            {
                String s8 = as[j];
                if(OAuthUtils.equalsIgnoreCase(s8, EndpointRegistry.findIdParameter(s)))
                    odataurlbuilder.setUrlParam(s8, s1);
                else
                    odataurlbuilder.setUrlParam(s8, ConnectionUtil.getFilterValue((FilterNode)query.getCriteria(), s8));
            }

            s7 = odataurlbuilder.buildUrl();
            params.set("customUrl", s7);
        }
        requestUrl = s7;
        try
        {
            super.finish(servicerequest);
        }
        catch(ServiceException serviceexception)
        {
            String s10 = OAuthUtils.getMessage(serviceexception);
            if(s10.contains("Resource could not be discovered."))
            {
                ErrorDetails.ErrorDetailsBuilder errordetailsbuilder = new ErrorDetails.ErrorDetailsBuilder();
                throw ErrorFactory.fromDetails(errordetailsbuilder.message(s10).build());
            } else
            {
                throw serviceexception;
            }
        }
    }

    protected QueryContext query;
    private String collectionNames[];
}
